package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/**
 * Where a furniture item is installed: the site id, its scene (and the scene's name), the
 * resource for the spot, the site type (0 floor, 1 wall, else the slot), its note and the server
 * time it was set at.
 */
@Keep
data class InstallSite(
    val id: String? = null,
    val sceneId: Int? = null,
    val resourceId: Int? = null,
    val type: Int = 0,
    val updated: String? = null,
    val serverTime: Long = 0L,
    val sceneName: String? = null,
)
