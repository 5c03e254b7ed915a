package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * A push message: its category and type, and the id of the message it announces, either one id
 * or one id for each device token it went to.
 */
@Keep
data class PushMessageBean(
    val msgCategory: Int? = null,
    val msgType: Int? = null,
    val newMsgId: String? = null,
    val newMsgIds: List<PushMessageIdPair>? = null,
)
