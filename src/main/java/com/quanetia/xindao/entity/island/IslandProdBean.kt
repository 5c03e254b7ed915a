package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.util.dpToPxRounded

/**
 * A product of the island store: its mall id, type ("VALUABLE" or "GIFT"), name, icon, grade and
 * level (with the grade's colour), the currency it costs (rarityLevel) and how much, and whether
 * the user owns it (isOwner 1).
 */
@Keep
data class IslandProdBean(
    val mallId: String? = null,
    val type: String? = null,
    val name: String? = null,
    val img: String? = null,
    val grade: String? = null,
    val level: String? = null,
    val levelColor: Int? = null,
    val rarityLevel: Int? = null,
    val virtualCoin: Int? = null,
    var isOwner: Int? = null,
) {
    val isGift: Boolean
        get() = type == "GIFT"

    companion object {
        /** The width product icons are loaded at, in px. */
        @JvmField
        val iconSize: Int = 80.dpToPxRounded

        fun getIconSize(): Int = iconSize
    }
}
