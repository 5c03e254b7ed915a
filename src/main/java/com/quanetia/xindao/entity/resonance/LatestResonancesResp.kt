package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * The user's latest resonance: its id, and the id and publish time (ms) of the mood nearest to
 * it, that mood's tag and words; whether a mood of the user's is that near (1).
 */
@Keep
data class LatestResonancesResp(
    val id: String? = null,
    val nearMoodId: String? = null,
    val nearPublishDate: Long? = null,
    /** Fires lit for islanders who felt the same, and likes received. */
    var firedCounter: Int = 0,
    val likeCounter: Int? = null,
    val moodTag: MoodTagBean? = null,
    val moodDesc: String? = null,
    val hasNearRecordMessage: Int? = null,
)
