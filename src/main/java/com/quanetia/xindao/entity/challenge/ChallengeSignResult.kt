package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** What a sign (publishing the day's mood) returns for the result dialogs. */
@Keep
data class ChallengeSignResult(
    val successText: String? = null,
    val successImg: String? = null,
    val completeText: String? = null,
)
