package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * Buying more quota for an egg the user holds: which one, and how it is paid (purchaseType
 * "FREE" with the free quota, or "STARFISH" with the chosen price).
 */
@Keep
data class EggRechargeBody(
    var userEggId: String = "",
    var purchaseType: String? = null,
    var freeQuota: String? = null,
    var priceId: String? = null,
)
