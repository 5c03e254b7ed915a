package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** The parameters of a QQ wallet pay request, as the server signed them. */
@Keep
data class QQPayMeta(
    val appId: String? = null,
    val tokenId: String? = null,
    val pubAcc: String? = null,
    val nonce: String? = null,
    val bargainorId: String? = null,
    val sig: String? = null,
    val sigType: String? = null,
)
