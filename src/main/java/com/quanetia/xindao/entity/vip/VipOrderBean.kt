package com.quanetia.xindao.entity.vip

import androidx.annotation.Keep

/** A membership order of the user: what was bought, its price and when. */
@Keep
data class VipOrderBean(
    val name: String? = null,
    val price: String? = null,
    val createTime: String? = null,
)
