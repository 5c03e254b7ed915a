package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The latest event reward time of a scene. */
@Keep
data class SailUnlockTime(
    val sceneId: String? = null,
    val eventRewardTime: Long? = null
)
