package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * A request to join an island's chat group, as an admin audits it: its id, the group, who asked
 * and why, and its status (0 waiting; else the audit's answer).
 */
@Keep
data class TpIslandApplyBean(
    val id: String? = null,
    val groupId: String? = null,
    val userId: String? = null,
    val reason: String? = null,
    var status: Int = 0,
)
