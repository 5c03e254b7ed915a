package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * Whether the group's blackboard shows (status 1) and which of its pages is shown.
 */
@Keep
data class GroupBlackboardStatBean(
    var status: Int? = null,
    var showingIndex: Int? = null,
)
