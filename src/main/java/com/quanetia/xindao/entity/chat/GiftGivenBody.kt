package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A gift sent in chat; receivedType says when it reaches the receiver (2 when sad, 3 when happy).
 */
@Keep
data class GiftGivenBody(
    val receivedType: Int? = null,
)
