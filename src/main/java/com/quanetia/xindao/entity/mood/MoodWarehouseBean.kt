package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/**
 * A month of the mood warehouse: its text and score, the moods of its days, whether more follow,
 * and the month's statistics.
 */
@Keep
data class MoodWarehouseBean(
    val moodText: String? = null,
    val moodScore: Int? = null,
    var moodList: MutableList<MoodWarehouseItemBean>? = null,
    val nextHasMore: Boolean? = null,
    val monthlyStatisticsVO: MoodMonthBriefBean? = null,
) {
    fun hasNext(): Boolean = nextHasMore == true
}
