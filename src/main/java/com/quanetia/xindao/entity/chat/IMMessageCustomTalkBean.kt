package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A talk-seat change in a group chat: operatorUserId moved talkMemberUserId (action 3 invited to
 * the talk seat, 4 hand raise rejected, 6 sent back to the audience, 7 made the host).
 */
@Keep
data class IMMessageCustomTalkBean(
    val action: Int? = null,
    val talkMemberUserId: String? = null,
    val operatorUserId: String? = null,
)
