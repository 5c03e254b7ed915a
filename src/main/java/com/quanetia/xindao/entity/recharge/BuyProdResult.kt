package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/**
 * The answer to a purchase: [result] 0 when bought, 13101 when the balance is too low; the
 * townsfolk's [response] or [remark] to show, and for an egg the user's new egg and its chat url.
 */
@Keep
data class BuyProdResult(
    val result: Int? = null,
    val remark: String? = null,
    val response: String? = null,
    val userEggId: String? = null,
    val chatUrl: String? = null,
)
