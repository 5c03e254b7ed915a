package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * A day of the week's mood diary: its time, the mood recorded that day (id and tags), whether it
 * is today or still to come (1), and the state of its mood report (0 new, 1 opened, 2 ready).
 */
@Keep
data class DayMoodBriefBean(
    val timestamp: Long? = null,
    val moodId: String? = null,
    val moodTag: List<MoodTagBean>? = null,
    val isNowDay: Int? = null,
    val isFuture: Int? = null,
    var reportStatus: Int? = null,
)
