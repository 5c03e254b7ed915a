package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** A page request of a voyage chat's history: messages before lastUpdateTime (null: the newest) of chat chatId. */
@Keep
data class SailChatBody(
    val lastUpdateTime: String?,
    val chatId: String
)
