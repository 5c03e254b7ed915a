package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** A fire lit on the match [matchId]. */
@Keep
data class FirePublishBody(
    val matchId: String?,
)
