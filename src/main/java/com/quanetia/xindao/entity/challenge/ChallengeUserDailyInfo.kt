package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/** The user's record of one day: the mood written (msgId), its status (1 signed, 3 trained). */
@Keep
data class ChallengeUserDailyInfo(
    var msgId: String? = null,
    var status: Int = 0,
    var visible: String? = null,
    var createdTime: Long = 0L,
    var moodTag: MoodTagBean? = null,
)
