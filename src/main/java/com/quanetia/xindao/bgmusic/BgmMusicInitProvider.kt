/*
 * At app start, subscribes to the playback-state events and drives a single MediaPlayer from them:
 * action 0 plays a scene's music, 1 pauses it, any other value releases the player. player, link
 * and prepared describe the current player and are reset together by release. Volume, seek and
 * loop events act only on a player that exists. Each music event writes the scene and whether
 * music now counts as playing back into MusicPlaybackState.
 */
package com.quanetia.xindao.bgmusic

import android.app.Application
import android.media.MediaPlayer
import androidx.lifecycle.Observer
import app.state.MusicPlaybackState
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.route.InitProvider
import org.kodein.di.DI
import timber.log.Timber

/**
 * 背景音乐：跟随 MusicPlaybackState.liveEvent / chatMusicEvent 播放场景音乐（0 播放，1 暂停，2 停止），
 * 音量、跳转与循环跟随对应事件，播放状态写回 musicStat / musicError
 */
@Route(path = "/bgmusic/init")
class BgmMusicInitProvider : InitProvider() {

    private var player: MediaPlayer? = null
    private var link: String? = null
    private var prepared = false

    override fun initWithApp(app: Application, kodein: DI, debug: Boolean) {
        // Observed forever with no lifecycle owner, so these observers run for the life of the
        // process.
        MusicPlaybackState.liveEvent.observeForever(Observer { onMusicEvent(it.first, it.second) })
        MusicPlaybackState.volumeEvent.observeForever(Observer { player?.setVolume(it, it) })
        MusicPlaybackState.seekPosition.observeForever(Observer { player?.seekTo(it.toInt()) })
        // Only an explicit false turns looping off; null counts as looping.
        MusicPlaybackState.loopUnlimited.observeForever(Observer { player?.isLooping = it != false })
        MusicPlaybackState.chatMusicEvent.observeForever(Observer { (action, json, type) ->
            val scene = GsonHelper.instance().fromJson(json, EnvSceneBean::class.java) ?: return@Observer
            MusicPlaybackState.chatMusic = Triple(action, scene, type)
            // Actions outside 0..2 are recorded in chatMusic but start no playback.
            if (action in 0..2) onMusicEvent(action, scene)
        })
    }

    private fun onMusicEvent(action: Int, scene: EnvSceneBean) {
        MusicPlaybackState.liveMusic = action to scene
        when (action) {
            0 -> play(scene)
            // Pauses only a player that is sounding; a player still preparing keeps preparing.
            1 -> player?.takeIf { it.isPlaying }?.pause()
            else -> release()
        }
        // True as soon as a player exists, even while prepareAsync is still pending and nothing is
        // audible.
        MusicPlaybackState.musicStat.update(action == 0 && player != null)
    }

    private fun play(scene: EnvSceneBean) {
        val url = scene.musicLink
        if (url.isNullOrEmpty()) return
        // The same link with a live player resumes if prepared; if still preparing, the prepared
        // listener will start it.
        if (url == link && player != null) {
            if (prepared) player?.start()
            return
        }
        release()
        link = url
        // If setDataSource or prepareAsync throws, link is cleared, and the takeIf at the end then
        // leaves player null.
        player = MediaPlayer().apply {
            isLooping = MusicPlaybackState.loopUnlimited.value != false
            setVolume(scene.targetVolume, scene.targetVolume)
            setOnPreparedListener {
                prepared = true
                it.start()
            }
            setOnErrorListener { mp, what, extra ->
                Timber.w("BgmMusic:: error $what $extra $url")
                // The identity check keeps an error from an older player from clearing the current
                // link. A cleared link lets the next play of the same URL build a new player.
                if (player === mp) link = null
                MusicPlaybackState.musicError.post(url to "$what/$extra")
                MusicPlaybackState.musicStat.update(false)
                // Returning true marks the error handled, so MediaPlayer does not go on to call a
                // completion listener.
                true
            }
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                Timber.w(e, "BgmMusic:: $url")
                MusicPlaybackState.musicError.post(url to e.message)
                release()
                link = null
            }
        }.takeIf { link != null }
    }

    /**
     * Clearing all three fields together makes the next play build a fresh player rather than
     * resume.
     */
    private fun release() {
        player?.release()
        player = null
        link = null
        prepared = false
    }
}
