package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/** A bullet comment to send in the night talk [activityId]. */
@Keep
data class NightTalkDanmakuBody(
    val activityId: String?,
    val content: String?,
)
