package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A host store activity and the user's part in it. */
@Keep
data class HostActivityBean(
    val id: String? = null,
    val userActivity: UserHostActivityBean? = null,
)
