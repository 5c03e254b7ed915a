package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/**
 * The user's latest resonance: its id, and the id and publish time (ms) of the mood nearest to
 * it.
 */
@Keep
data class LatestResonancesResp(
    val id: String? = null,
    val nearMoodId: String? = null,
    val nearPublishDate: Long? = null,
    /** Fires lit for islanders who felt the same, and likes received. */
    var firedCounter: Int = 0,
    val likeCounter: Int? = null,
)
