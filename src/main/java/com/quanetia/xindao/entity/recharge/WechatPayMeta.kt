package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** The parameters of a WeChat pay request, as the server signed them. */
@Keep
data class WechatPayMeta(
    val appid: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val packaging: String? = null,
    val noncestr: String? = null,
    val timestamp: String? = null,
    val sign: String? = null,
)
