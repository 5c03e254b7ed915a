package com.quanetia.xindao.entity.invitation

import androidx.annotation.Keep

/**
 * One invitation gift set: its name and icon, its status (0 to report, 1 unlocking, 2 to
 * receive, 3 done) and its products.
 */
@Keep
data class InviteRewardMeta(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    var status: Int = 0,
    val productList: List<InviteRewardBean>? = null,
)
