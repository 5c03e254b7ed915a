package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** The weekly mood report: the start of its week and its state (2 when it is ready to read). */
@Keep
data class WeekReportMeta(
    val startTime: Long? = null,
    val reportStatus: Int? = null,
    val summary: String? = null,
    val positiveScore: MoodScoreBean? = null,
    val pressureScore: MoodScoreBean? = null,
    val adjustScore: MoodScoreBean? = null,
    val shareUrl: String? = null,
    /** The banner shown over the recommendations. */
    val img: String? = null,
    val recommend1: RecommendGoodBean? = null,
    val recommend2: RecommendGoodBean? = null,
    val recommend3: RecommendGoodBean? = null,
)
