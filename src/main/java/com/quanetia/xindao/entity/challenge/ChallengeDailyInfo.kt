package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** One day of a challenge. */
@Keep
data class ChallengeDailyInfo(
    var id: String = "",
    var title: String? = null,
    var detail: String? = null,
    var dayNo: Int = 0,
    var challengedDays: Int = 0,
    var showTime: Long = 0L,
    var todaySign: Boolean = false,
    var daySigned: Boolean = false,
    var totalCount: Int = 0,
    var userDetailInfo: ChallengeUserDailyInfo? = null,
    var musicDetailInfo: ChallengeMusicInfo? = null,
)
