package com.quanetia.xindao.entity.invitation

import androidx.annotation.Keep

/**
 * The invitation gift sets.
 */
@Keep
data class InviteResp(
    val list: List<InviteRewardMeta>? = null,
)
