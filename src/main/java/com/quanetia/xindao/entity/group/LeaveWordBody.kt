package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** A word left for a group's host. */
@Keep
data class LeaveWordBody(
    val content: String?,
    val groupId: String?,
    val type: Int,
)
