package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * The group's blackboard and its showing state.
 */
@Keep
data class GroupBlackboardBean(
    val groupId: String? = null,
    val status: GroupBlackboardStatBean? = null,
)
