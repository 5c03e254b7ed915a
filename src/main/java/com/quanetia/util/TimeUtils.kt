package com.quanetia.util

import java.util.Calendar

/**
 * The time texts of the island orders and letters; the plain formatting lives in [DateTimeUtils].
 */
object TimeUtils {

    /**
     * An island's start time seen from [now] (server time): "今天 20:00", "明天 08:30", "后天 …",
     * else "M月d日 HH:mm". Day and time are separated by one space.
     */
    fun formatOrderTime(now: Long, start: Long): String {
        val today = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val day = when (Math.floorDiv(start - today, 24 * 60 * 60 * 1000L)) {
            0L -> "今天"
            1L -> "明天"
            2L -> "后天"
            else -> DateTimeUtils.formatTimestamp(start, "M月d日")
        }
        return "$day ${DateTimeUtils.formatTimestamp(start, "HH:mm")}"
    }

    fun formatRange(now: Long, start: Long) = formatOrderTime(now, start)

    fun formatCountdown(now: Long, start: Long) = formatOrderTime(now, start)

    fun formatStartTime(now: Long, start: Long) = formatOrderTime(now, start)

    fun formatTime(now: Long, start: Long) = formatOrderTime(now, start)

    /** A letter's date and time, e.g. "2023.05.01 20:30". */
    fun format(time: Long) = DateTimeUtils.formatTimestamp(time, "yyyy.MM.dd HH:mm")

    fun formatTime(time: Long) = format(time)

    fun formatDateTime(time: Long) = format(time)

    fun formatSendTime(time: Long) = format(time)

    fun formatDeliveryTime(time: Long) = format(time)

    /** A letter's date, e.g. "2023.05.01". */
    fun formatDate(time: Long) = DateTimeUtils.formatTimestamp(time, "yyyy.MM.dd")

    fun isToday(time: Long) = time.isToday()

    fun isNight(time: Long) = time.isNightTime()

    /** Monday 00:00 of this week, or of last week when [lastWeek]. */
    fun weekStartMillis(lastWeek: Boolean) = getWeekStartMillis(lastWeek)

    fun getWeekStart(lastWeek: Boolean) = getWeekStartMillis(lastWeek)
}

typealias TimeUtil = TimeUtils

typealias TimeFormatUtils = TimeUtils
