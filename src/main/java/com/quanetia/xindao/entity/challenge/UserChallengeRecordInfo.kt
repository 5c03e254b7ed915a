package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodBean

/** One day of a user's run: the mood written that day (message), or type 2 and absentText. */
@Keep
data class UserChallengeRecordInfo(
    var type: Int = 0,
    var challengeDetailId: String? = null,
    var message: MoodBean? = null,
    var absentText: String? = null,
)
