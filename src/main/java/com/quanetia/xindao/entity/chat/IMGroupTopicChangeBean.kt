package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/** A group's topic was set (or, action 2, closed) by uuid at sendTime. */
@Keep
data class IMGroupTopicChangeBean(
    val action: Int? = null,
    val content: String? = null,
    val nickName: String? = null,
    val userType: Int? = null,
    val uuid: String? = null,
    val sendTime: Long? = null,
)
