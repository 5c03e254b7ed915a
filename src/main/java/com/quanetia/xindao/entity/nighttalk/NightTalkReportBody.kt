package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/** A report of a question or answer [id] of [type], for [reason], against [user]. */
@Keep
data class NightTalkReportBody(
    val id: String?,
    val type: String?,
    val reason: String?,
    val user: String?,
)
