package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

/**
 * A product suit (or wallpaper) of the store: id, name, pictures (img for suits, banner for
 * wallpapers), price in coins, whether it is bought (1), new (1), and a first-recharge reward.
 */
@Keep
data class ProdSuitBean(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val banner: String? = null,
    val virtualCoin: Int? = null,
    var bought: Int? = null,
    var newed: Int? = null,
    val firstRechargeReward: Boolean? = null,
)
