package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** A lantern prayed in the group [groupId]: its words. */
@Keep
data class GroupPrayBody(
    val groupId: String? = null,
    val content: String? = null,
)
