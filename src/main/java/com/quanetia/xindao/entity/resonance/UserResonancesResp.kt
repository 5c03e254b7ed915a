package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/** How many of a user's moods resonated with mine (total), and the tags of those moods. */
@Keep
class UserResonancesResp(
    val total: Int = 0,
    val moodTagList: List<MoodTagBean>? = null,
)
