package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** An order to pay: the parameters of the channel it is paid by (WeChat, Alipay or QQ). */
@Keep
data class OrderMetaBean(
    val wechatPay: WechatPayMeta? = null,
    val aliPay: AliPayMeta? = null,
    val qqPay: QQPayMeta? = null,
) {
    /** Alipay's order string. */
    @Keep
    data class AliPayMeta(val queryResult: String? = null)
}
