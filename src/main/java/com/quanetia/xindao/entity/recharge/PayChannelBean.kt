package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** A way to pay: its name and the pay type sent with the order. */
@Keep
data class PayChannelBean(
    val type: Int = 0,
    val name: String? = null,
)
