package state

import app.state.MusicPlaybackState

/** Whether the chat music plays: the app's music playback state. */
object ChatMusicState {
    fun getMusicOn() = MusicPlaybackState.musicStat
}
