// Stand-in for StarrySky's OnPlayerEventListener (com.lzx.starrysky), which Maven Central does not
// serve: told of each change of the playback stage.
package com.lzx.starrysky

import com.lzx.starrysky.manager.PlaybackStage

interface OnPlayerEventListener {
    fun onPlaybackStageChange(stage: PlaybackStage)
}
