package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/**
 * Unread sailing messages shown on the home tip: the time (ms) of the latest one and how many.
 */
@Keep
data class SailMsgUnread(
    val time: Long = 0L,
    val count: Int = 0,
)
