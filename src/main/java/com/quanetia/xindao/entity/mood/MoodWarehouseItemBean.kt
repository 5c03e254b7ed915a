package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/**
 * A day cell of the mood warehouse: the mood of that day (id, icons, short time) or an empty cell
 * (publishDay 0 before the month's first day), how many moods the day holds so far, and whether
 * it lies in the current month.
 */
@Keep
data class MoodWarehouseItemBean(
    val id: String? = null,
    val publishDay: Int? = null,
    val publishTimeBrief: String? = null,
    val moodIcon: String? = null,
    val unlockIcon: String? = null,
    var moodAmount: Int = 0,
    var isCurMonth: Boolean = false,
)
