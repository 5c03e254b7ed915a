/*
 * Plays a one-shot splash sound through a SoundPool kept in a single shared field. play rebuilds
 * the pool on an IO coroutine and loads the raw sample. The load-complete callback picks a volume
 * from the ringer mode and music-stream level, then plays the sample only while the app is in the
 * foreground. The pool is released at once if the app is in the background, or else after a delay
 * as long as the sample.
 */
package com.quanetia.xindao.feature.base

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import com.quanetia.cookielib.appContext
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.general.R
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

object SplashBgm {

    private var soundPool: SoundPool? = null

    fun play() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Any earlier pool is released before a new one replaces it, so repeated play
                // calls do not leave old pools alive.
                soundPool?.release()
                val attr = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                soundPool = SoundPool.Builder().setAudioAttributes(attr).build()
                // The listener is set before load so that the completion for this sample starts
                // playback.
                soundPool?.setOnLoadCompleteListener { sp, sampleId, status ->
                    playLoadedSound(sp, sampleId, status)
                }
                val id = soundPool?.load(appContext(), R.raw.splash_sound, 1)
                Timber.d("playSplashSound -- load $id")
            } catch (e: Exception) {
                Timber.d("playSplashSound Exception-- $e")
                soundPool = null
            }
        }
    }

    private fun playLoadedSound(soundPool: SoundPool?, soundId: Int, status: Int) {
        val audioManager = appContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode
        val volume = when {
            // 静音/振动模式下把参数设成0。
            ringerMode == AudioManager.RINGER_MODE_SILENT
                    || ringerMode == AudioManager.RINGER_MODE_VIBRATE -> 0.0f
            else -> {
                val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // Volume is scaled from the music stream's level: 9 of 15 gives 0.6, so 0.5 / 0.6
                // ≈ 0.83 is used, while 13 of 15 (≈0.87) is capped at 0.3.
                val tempVolume = streamVolume / maxVolume.toFloat()
                Timber.d("playSplashSound -- setVolume $streamVolume $maxVolume $tempVolume ${audioManager.isVolumeFixed}")
                // 音量超过80%时降到0.3
                when {
                    tempVolume > 0.8f -> 0.3f
                    tempVolume > 0.5f -> 0.5f.div(tempVolume)
                    else -> 1.0f
                }
            }
        }

        val actProvider: ActProvider by getAppKodein().instance("top_act_provider")
        // If the app left the foreground while the sample loaded, nothing plays and the pool is
        // freed.
        if (!actProvider.isAppForeground) {
            releasePool(soundPool)
            return
        }
        val id = soundPool?.play(soundId, volume, volume, 1, 0, 1.0f)
        Timber.d("playSplashSound -- play $id volume:$volume")
        // The pool is kept until the sample has finished playing, then released.
        GlobalScope.launch(Dispatchers.IO) {
            // The MediaPlayer is only used to read the sample length and is released at once. If
            // it cannot be created, the length is 0 and the pool is not released here.
            val durationMs = MediaPlayer.create(appContext(), R.raw.splash_sound)
                ?.let { mp -> mp.duration.also { mp.release() } } ?: 0
            if (durationMs > 0) {
                delay(durationMs.toLong())
                releasePool(soundPool)
            }
        }
    }

    private fun releasePool(pool: SoundPool?) {
        pool?.release()
        // The identity check clears the field only if no later play call has replaced the pool, so
        // a delayed release of an old pool leaves a newer one in place.
        if (soundPool === pool) soundPool = null
    }
}
