package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * The message id a push carries for one device (by its push token).
 */
@Keep
data class PushMessageIdPair(
    val deviceToken: String? = null,
    val msgId: Long? = null,
)
