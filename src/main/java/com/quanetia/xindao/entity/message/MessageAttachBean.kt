package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/**
 * What a message is attached to; blessTool names the blessing sent with it (MANDARIN, CLOVER,
 * FIREWORK).
 */
@Keep
data class MessageAttachBean(
    val blessTool: String? = null,
)
