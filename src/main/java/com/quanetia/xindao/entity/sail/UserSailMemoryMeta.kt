package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The newest time a user's sail memories changed. */
@Keep
data class UserSailMemoryMeta(
    val userId: String? = null,
    val latestTime: Long? = null,
)
