package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** A paint package to buy: its id, icon and how many it holds. */
@Keep
data class RechargeItemBean(
    val rechargeId: String = "",
    val icon: String? = null,
    val number: Int? = null,
)
