package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The groups the user is matched into. */
@Keep
data class MatchGroupMeta(
    val groupVOList: List<GroupInfoBean>? = null,
    val bestGroup: GroupInfoBean? = null,
)
