package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.EggModelBean

/**
 * A night talk (an activity where eggs answer questions): its id and status ("END" once over),
 * the eggs that answer, its music, the time the user may next ask, and when it is shown.
 */
@Keep
data class NightTalkInfoBean(
    val activityId: String? = null,
    var activityStatus: String? = null,
    val eggs: List<EggModelBean>? = null,
    val musicType: String? = null,
    var questionTimestamp: Long? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
) {
    /** Whether [now] lies in the time the talk is shown; a missing bound leaves that side open. */
    fun nowTimeVisible(now: Long): Boolean =
        (startTime == null || now >= startTime) && (endTime == null || now <= endTime)
}
