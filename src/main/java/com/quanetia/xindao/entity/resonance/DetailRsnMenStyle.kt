package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** The style picked for the man of a match's detail, and whether it is mirrored. */
@Keep
data class DetailRsnMenStyle(
    val matchId: String,
    val style: Int,
    val mirror: Boolean,
)
