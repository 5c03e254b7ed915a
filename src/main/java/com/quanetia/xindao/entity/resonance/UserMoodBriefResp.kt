package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodBean

/** The user's mood record: their own latest mood, the week's diary, and the report share urls. */
@Keep
data class UserMoodBriefResp(
    val mySelfMood: MoodBean? = null,
    val weekMoodDiary: UserMoodDiaryBean? = null,
    val dailyShareUrl: String? = null,
    val weeklyShareUrl: String? = null,
)
