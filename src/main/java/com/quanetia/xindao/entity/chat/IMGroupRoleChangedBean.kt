package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * A member's role changed (action 1 made admin, 3 muted).
 */
@Keep
data class IMGroupRoleChangedBean(
    val action: Int? = null,
    val uuid: String? = null,
)
