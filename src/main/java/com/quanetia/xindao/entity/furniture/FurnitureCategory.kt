package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/** A furniture category tab (7 wallpaper, 8 floor; -1 all, -2 recommended), ordered by weight. */
@Keep
data class FurnitureCategory(
    val id: Int = 0,
    val name: String? = null,
    val weight: Int = 0,
)
