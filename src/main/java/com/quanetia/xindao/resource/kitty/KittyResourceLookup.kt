package com.quanetia.xindao.resource.kitty

import androidx.annotation.DrawableRes
import com.quanetia.xindao.resource.R

/** The drawable of each scene's room (1 living room, 2 canteen, 3 bedroom) that its install sites point at. */
object KittyResourceLookup {

    val instance get() = this

    /** 0 for a scene outside the three rooms. */
    @DrawableRes
    fun resourceIdFor(sceneId: Int): Int = when (sceneId) {
        1 -> R.drawable.bg_scene_living
        2 -> R.drawable.bg_scene_canteen
        3 -> R.drawable.bg_scene_bedroom
        else -> 0
    }

    fun resourceFor(sceneId: Int) = resourceIdFor(sceneId)

    /** The site resource a built-in wall or floor takes in [sceneId]. */
    fun defaultPosition(sceneId: Int) = resourceIdFor(sceneId)
}

/** The decoration screens' name for [KittyResourceLookup]. */
typealias DecorationStore = KittyResourceLookup
