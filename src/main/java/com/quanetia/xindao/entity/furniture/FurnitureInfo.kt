package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/**
 * A furniture product as the shop, rewards and decorations carry it: its icon, price
 * (virtualCoin at rarityLevel), whether it is new, recommended, a first-recharge reward or an
 * invitation reward (1 each) with the invitation's icon.
 */
@Keep
data class FurnitureInfo(
    val id: String? = null,
    val name: String? = null,
    val validIcon: String? = null,
    val virtualCoin: Int? = null,
    val rarityLevel: Int? = null,
    val newed: Int? = null,
    val recommended: Int = 0,
    val firstRechargeReward: Int? = null,
    val invitation: Int? = null,
    val invitationIcon: String? = null,
)
