package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** A mood diary: the days of its week and the latest mood whose report is not read yet. */
@Keep
data class UserMoodDiaryBean(
    val weekMoods: List<DayMoodBriefBean>? = null,
    val latestUnreadMood: DayMoodBriefBean? = null,
)
