package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** A message of a chat's history as the backend keeps it. */
@Keep
data class ChatHistoryBean(
    val msgId: String? = null,
    val sender: String? = null,
    val nickName: String? = null,
    val text: String? = null,
    val lastUpdateTime: Long? = null,
)
