// Stand-in for StarrySky's StarrySkyConstant (com.lzx.starrysky.utils): the player's stored
// switches. Only the cache switch is read here (ExoSongCache); it is off until set.
package com.lzx.starrysky.utils

object StarrySkyConstant {
    var KEY_CACHE_SWITCH: Boolean = false
}
