package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/**
 * A message of the user's message centre: its id, category, type and event, its text (content)
 * and description, and the mood it is attached to.
 */
@Keep
data class MessageBean(
    val id: String? = null,
    val category: Int = 0,
    val msgType: Int = 0,
    val event: Int? = null,
    val desc: String? = null,
    val content: String? = null,
    val attachMood: MessageAttachBean? = null,
    /** The uuid of the user the message comes from. */
    val uid: String? = null,
)
