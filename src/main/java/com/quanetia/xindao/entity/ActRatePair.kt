package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The score the user had in one host activity, cached to tell later what changed. */
@Keep
data class ActRatePair(
    val id: String?,
    val score: Int,
)
