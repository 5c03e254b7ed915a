package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/**
 * What is reported in a night talk: the talk, the kind ("QUESTION" or "ANSWER"), its text and
 * id, and the user who asked (for a question).
 */
@Keep
data class NightTalkReportSource(
    val activityId: String?,
    val type: String?,
    val content: String?,
    val id: String?,
    val user: String?,
)
