// Stand-in for StarrySky's PlaybackStage (com.lzx.starrysky.manager), which Maven Central does not
// serve: a playback stage by name ("PLAYING", "BUFFERING", "ERROR", ...).
package com.lzx.starrysky.manager

class PlaybackStage(val stage: String)
