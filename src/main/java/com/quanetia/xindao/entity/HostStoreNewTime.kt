package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** When the host store's goods last changed (ms). */
@Keep
data class HostStoreNewTime(
    val newTime: Long? = null,
)
