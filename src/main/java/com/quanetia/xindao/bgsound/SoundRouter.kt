/*
 * Plays short sounds from assets by name through one lazily built SoundPool. play resolves the
 * asset path, loads each name once and caches its sample id. A sample that is still loading is
 * parked with its volume, and the load-complete listener marks it loaded and plays it. init must
 * have stored a context first, or play does nothing.
 */
package com.quanetia.xindao.bgsound

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.path.SoundPath
import com.quanetia.xindao.route.router.ISoundRouter
import timber.log.Timber
import java.io.IOException

/**
 * 音效服务：音效文件放在 assets/sound/ 下，按名字加载一次后用 SoundPool 播放
 */
@Route(path = SoundPath.routerPath)
class SoundRouter : ISoundRouter() {

    private var context: Context? = null
    private val soundIds = HashMap<String, Int>()
    private val loaded = HashSet<Int>()
    /**
     * Maps a sample id to the volume of a play requested before loading finished. Only the latest
     * volume is kept, so several early plays produce a single play.
     */
    private val pending = HashMap<Int, Float>()

    private val soundPool by lazy {
        // At most four streams play at once, using game usage with sonification content.
        SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build().apply {
                setOnLoadCompleteListener { pool, sampleId, status ->
                    if (status != 0) return@setOnLoadCompleteListener
                    // Reached only with status 0, so a sample that failed to load never enters
                    // loaded.
                    loaded.add(sampleId)
                    // 首次播放时还在加载，加载完再播
                    pending.remove(sampleId)?.let { pool.play(sampleId, it, it, 1, 0, 1f) }
                }
            }
    }

    override fun init(context: Context?) {
        // Keeps only the application context, so no Activity is held.
        this.context = context?.applicationContext
    }

    override fun play(name: String, volume: Float) {
        val path = getSoundInfo(name) ?: return
        val ctx = context ?: return
        // Loads once per name. On IOException, the return leaves play without caching an id, so
        // the next call tries again.
        val id = soundIds.getOrPut(name) {
            try {
                ctx.assets.openFd(path).use { soundPool.load(it, 1) }
            } catch (e: IOException) {
                Timber.w(e, "SoundRouter:: load $path")
                return
            }
        }
        // A loaded sample plays now. Otherwise its volume waits in pending until the listener
        // plays it.
        if (id in loaded) {
            soundPool.play(id, volume, volume, 1, 0, 1f)
        } else {
            pending[id] = volume
        }
    }

    override fun getSoundInfo(name: String): String? {
        // Lists assets/sound on every call. A missing context or folder gives null.
        val files = context?.assets?.list("sound") ?: return null
        // Matches the exact file name or the name without its last extension: "click" finds
        // "click.mp3", and "a.b" finds "a.b.ogg". The first match in listing order wins.
        val file = files.firstOrNull { it == name || it.substringBeforeLast('.') == name } ?: return null
        return "sound/$file"
    }
}
