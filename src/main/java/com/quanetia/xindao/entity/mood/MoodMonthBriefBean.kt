package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** A month's mood statistics: its text, how many moods, on how many days, and the score. */
@Keep
data class MoodMonthBriefBean(
    val moodText: String? = null,
    val moodCount: Int = 0,
    val dayCount: Int = 0,
    val moodScore: Int = 0,
)
