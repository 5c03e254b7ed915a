package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A notice of a voyage's chat kept as a custom message: its action (0 the voyage began, 2 a
 * notice shown as text), its text and an optional extra.
 */
@Keep
data class IMMessageBean(
    val action: Int? = null,
    val content: String? = null,
    val data: Any? = null,
)


/**
 * A null receiver or a receivedType other than 2 or 3 gets the generic text.
 */
fun GiftGivenBody?.receiveText(): String = when (this?.receivedType) {
    2 -> "我为你准备了一份礼物，它会在你伤心的时候及时出现"
    3 -> "我为你准备了一份礼物，就在你幸福的此刻送达"
    else -> "我为你准备了一份礼物，希望你喜欢"
}
