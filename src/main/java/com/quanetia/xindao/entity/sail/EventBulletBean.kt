package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** A bullet comment flying over an event, article or video: its id, text and type (1 the user's own); commentId is the paging cursor. */
@Keep
data class EventBulletBean(
    val id: String? = null,
    val content: String? = null,
    val type: Int? = null,
    val commentId: String? = null,
)
