package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * The island's current topic: its text, who set it (userType 3 a member, shown with the
 * member's name) and whether it was withdrawn (deleted 1).
 */
@Keep
data class GroupTopicBean(
    val content: String? = null,
    val nickName: String? = null,
    val realName: String? = null,
    val userType: Int? = null,
    val uuid: String? = null,
    val deleted: Int? = null,
    val sendTime: Long? = null,
)
