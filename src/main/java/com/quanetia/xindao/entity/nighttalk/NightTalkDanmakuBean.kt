package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/** A bullet comment of a night talk. */
@Keep
data class NightTalkDanmakuBean(
    val id: String? = null,
    val content: String? = null,
)
