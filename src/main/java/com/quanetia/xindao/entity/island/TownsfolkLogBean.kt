package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/** A townsfolk's mood log entry: the mood it changed to and when. */
@Keep
data class TownsfolkLogBean(
    val changeTimestamp: Long = 0L,
    val moodTagVO: MoodTagBean? = null,
)
