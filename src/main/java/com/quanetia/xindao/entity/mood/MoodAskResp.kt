package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** The question asked about a mood being written, with the texts of its two answers. */
@Keep
data class MoodAskResp(
    val askText: String? = null,
    val chooseText: String? = null,
    val recommendText: String? = null,
)
