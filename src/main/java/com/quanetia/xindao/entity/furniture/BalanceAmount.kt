package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/**
 * The user's balances (shells, starfish, the island's warmth) and when the membership ends (ms; null with none).
 */
@Keep
data class BalanceAmount(
    val shellAmount: Int? = null,
    val starfishAmount: Int? = null,
    val memberEndTimestamp: Long? = null,
    val warmthAmount: Int? = null,
)
