/*
 * Re-posts the playing chat music's second and third values as chatEvent code 2, skipping when the
 * second value is null.
 */
package com.quanetia.xindao.im.utils

import app.state.MusicPlaybackState

fun sendEnvScene() {
    if (MusicPlaybackState.chatMusicPlaying) {
        MusicPlaybackState.chatMusic?.second?.let {
            MusicPlaybackState.chatEvent.postValue(Triple(2, it, MusicPlaybackState.chatMusic?.third))
        }
    }
}
