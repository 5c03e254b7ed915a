package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A hug given in the chat: who gave it and to whom.
 */
@Keep
data class LikeMsgBody(
    val fromUserId: String? = null,
    var fromNickname: String? = null,
    val toUserId: String? = null,
    val toNickname: String? = null,
)
