package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The server times of the last two messages the user sent to a group (first the earlier). */
@Keep
data class SendTimePair(
    val first: Long = 0L,
    val second: Long = 0L,
)
