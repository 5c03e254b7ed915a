/*
 * Maps player stage strings to the activity's UI: ERROR shows the error state, BUFFERING shows
 * loading, and any other stage hides loading.
 */
package com.quanetia.xindao.bgmusic.scene

import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.manager.PlaybackStage

internal class PlayStageListener(private val act: MusicSceneAct) : OnPlayerEventListener {

    override fun onPlaybackStageChange(stage: PlaybackStage) {
        when (stage.stage) {
            "ERROR" -> act.showMusicError()
            "BUFFERING" -> act.waitMusicLoading()
            else -> act.hideMusicLoading()
        }
    }
}
