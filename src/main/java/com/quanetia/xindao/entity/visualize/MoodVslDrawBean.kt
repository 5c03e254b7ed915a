package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/** The drawing made from a mood: its id, picture, and status ("READY" while drawn, "SUCCESS"). */
@Keep
data class MoodVslDrawBean(
    val drawId: String? = null,
    val drawImg: String? = null,
    val status: String? = null,
)
