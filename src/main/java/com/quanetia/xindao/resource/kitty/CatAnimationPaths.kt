/*
 * Maps each cat movement type to the SVGA animation asset path that plays it.
 */
package com.quanetia.xindao.resource.kitty

object CatAnimationPaths {
    fun pathFor(type: CatMoveType): String = when (type) {
        CatMoveType.SLEEPING -> "kitty/juanjuan.svga"
        CatMoveType.PLAY -> "kitty/juanjuan_play.svga"
        CatMoveType.WAG_TAIL -> "kitty/juanjuan_wag_tail.svga"
    }
}
