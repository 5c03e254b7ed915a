/*
 * Reacts to the sleep timer's mute broadcast. When the alarm belongs to the current run and live
 * music is marked stopped, it posts code 1 with the current scene, or a fallback scene. It then
 * marks the timer inactive.
 */
package com.quanetia.xindao.bgmusic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanetia.xindao.bgmusic.dialog.SleepTimerSettings
import com.quanetia.xindao.entity.group.rsnEnvSceneBean
import app.state.MusicPlaybackState

class BgmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.quanetia.xindao.ACTION_MUSIC_MUTE") {
            // A missing extra yields 0.
            val launchTime = intent.getLongExtra("launch_time", 0L)
            // Only react to the alarm scheduled by the current timer run
            if (launchTime == SleepTimerSettings.launchTime) {
                if (MusicPlaybackState.isLiveMusicStopped) {
                    MusicPlaybackState.liveEvent.post(
                        1 to (MusicPlaybackState.liveMusic?.second ?: rsnEnvSceneBean)
                    )
                }
                // Cleared for every matching alarm, whether or not an event was posted, so the
                // timer dialog later shows its switch as off.
                SleepTimerSettings.timerActive = false
            }
        }
    }
}
