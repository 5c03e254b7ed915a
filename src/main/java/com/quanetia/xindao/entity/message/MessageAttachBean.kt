package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/**
 * What a message points at: its id, the message type it came with (48 a post comment, 61/63 a
 * travel comment or reply), the comment it names, and the bless tool it carries.
 */
@Keep
data class MessageAttachBean(
    val blessTool: String? = null,
    val id: String? = null,
    val msgType: Int? = null,
    val commentId: String? = null,
)
