package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/**
 * A place in a room where a piece of furniture can be installed: its id ("group-index"), its
 * position and size in the room's layout, the ratio its furniture is drawn at, two flags of the
 * place, and the id of another node this one takes up as well.
 */
@Keep
data class InstallNode(
    val id: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val ratio: Float,
    val fixed: Boolean = false,
    val mirrored: Boolean = false,
    val occupies: String? = null,
)
