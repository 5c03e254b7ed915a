package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** A recharge package: its id, how much it gives and its price. */
@Keep
data class RechargeSkuBean(
    val rechargeId: String = "",
    val amount: Int? = null,
    val price: String? = null,
)
