package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** A content tag a group can be made with. */
@Keep
data class GroupContentTagBean(
    val id: String? = null,
    val content: String? = null,
)
