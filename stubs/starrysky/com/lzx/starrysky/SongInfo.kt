// Stand-in for StarrySky's SongInfo (com.lzx.starrysky), which Maven Central does not serve: the
// song a player call is about (no member is read here).
package com.lzx.starrysky

open class SongInfo
