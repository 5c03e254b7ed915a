package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** The weekly mood report: the start of its week and its state (2 when it is ready to read). */
@Keep
data class WeekReportMeta(
    val startTime: Long? = null,
    val reportStatus: Int? = null,
)
