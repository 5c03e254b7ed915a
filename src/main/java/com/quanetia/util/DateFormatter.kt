package com.quanetia.util

/** Formats a timestamp in milliseconds with a pattern (see [DateTimeUtils.formatTimestamp]). */
object DateFormatter {

    fun format(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = DateTimeUtils.formatTimestamp(time, pattern)

    fun formatTime(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = DateTimeUtils.formatTimestamp(time, pattern)
}
