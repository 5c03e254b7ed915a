package music

import app.state.MusicPlaybackState

/** The app's own (local) music player as the chat screens read it: its play state and commands. */
object LocalMusicController {

    fun isPlaying() = MusicPlaybackState.musicPlaying

    /** The chat's song is stopped while the player keeps its place. */
    fun isMute() = MusicPlaybackState.isChatMusicStopped

    val chatMusicEvent get() = MusicPlaybackState.chatMusicEvent
}
