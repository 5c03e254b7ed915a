package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** One score of a mood report (0 to 100) and the text shown with it. */
@Keep
data class MoodScoreBean(
    val score: Int? = null,
    val scoreText: String? = null,
)
