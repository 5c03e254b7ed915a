package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** The user's run of one challenge. status: 1 going, 2 signed today, 3 succeeded, 4 failed. */
@Keep
data class ChallengeUserProgress(
    var id: String? = null,
    var status: Int = 0,
    var challengedDays: Int = 0,
    var cycleNum: Int = 0,
    var joinTime: Long = 0L,
    var remainAbsentTimes: Int = 0,
    var shouldSign: Boolean = false,
    var todaySigned: Boolean = false,
    var onGoing: Boolean = false,
    /** the ids of the user's earlier runs, for the diary */
    var userChallengeId: List<String>? = null,
)
