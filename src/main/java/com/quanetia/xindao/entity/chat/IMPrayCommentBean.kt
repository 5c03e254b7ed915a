package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A comment on the group's pray lantern.
 */
@Keep
data class IMPrayCommentBean(
    val id: String? = null,
    val uuid: String? = null,
    val nickName: String? = null,
    val content: String? = null,
)
