package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** A comment sent with a fire to the match [matchId]. */
@Keep
data class FireCommentBody(
    val matchId: String?,
    val content: String?,
)
