package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A group chat as the server tells it: its brief, its members, the owner, and whether comments
 * are on (commentFlag 1).
 */
@Keep
data class ChatGroupInfo(
    val group: GroupBriefBean? = null,
    val list: List<UserInfoBean>? = null,
    val ownerMemberInfo: UserInfoBean? = null,
    val commentFlag: Int? = null,
)
