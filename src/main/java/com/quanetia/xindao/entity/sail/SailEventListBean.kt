package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** A scene's memoir events, and how many of them the user has unlocked. */
@Keep
data class SailEventListBean(
    val unlockCount: Int? = null,
    val totalCount: Int? = null,
    val list: List<SailEventBean>? = null
)
