package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/** A page of a night talk's questions, with the talk's status, how many wait, and the likes. */
@Keep
data class NightTalkRecordResp(
    val activityId: String? = null,
    val activityStatus: String? = null,
    val waitingCount: Int? = null,
    val records: List<NightTalkRecordBean>? = null,
    val likes: List<NightTalkLikeMeta>? = null,
)
