/*
 * Turns timestamps into Chinese display strings and parses date strings back into milliseconds.
 * Formatting goes through getSafeDateFormat, which keeps one SimpleDateFormat per pattern for each
 * thread; formatDate, formatTimestamp and parseCachedDateMillis share those cached instances. The
 * relative formatters read the current moment from Calendar.getInstance and compare year, day of
 * year and millisecond gap with the target. They test the cases in a fixed order, from the widest
 * gap to the smallest. formatTimestamp and formatRelativeTime return an empty string for a null
 * time, and the two day-period formatters return null.
 */
package com.quanetia.util

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.util.ArrayMap
import com.quanetia.cookielib.toSafeInt
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateTimeUtils {
    // 按 pattern 缓存的 SimpleDateFormat
    private val sdfMap = object : ThreadLocal<ArrayMap<String, SimpleDateFormat>>() {
        override fun initialValue(): ArrayMap<String, SimpleDateFormat> =
            ArrayMap<String, SimpleDateFormat>()
    }

    private const val millisPerSecond = 1000
    private const val millisPerMinute = 60 * millisPerSecond
    private const val millisPerHour = 60 * millisPerMinute
    /**
     * A day is 86,400,000 ms, and seven days (604,800,000) still fit in an Int.
     */
    private const val millisPerDay = 24 * millisPerHour

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
     */
    private val weekNames = arrayOf(
        "星期日",
        "星期一",
        "星期二",
        "星期三",
        "星期四",
        "星期五",
        "星期六"
    )

    @SuppressLint("SimpleDateFormat")
    fun getSafeDateFormat(pattern: String = "yyyy-MM-dd HH:mm:ss"): SimpleDateFormat {
        // One instance per pattern is kept for each thread and shared by that thread's callers.
        val map = sdfMap.get()!!
        var sdf = map[pattern]
        if (sdf == null) {
            sdf = SimpleDateFormat(pattern)
            map[pattern] = sdf
        }
        return sdf
    }

    /**
     * Pads single digits with a zero, so 7 gives "07".
     */
    private fun Int.toTwoDigitString(): String =
        if (this < 10) "0$this" else this.toString()

    private fun padTwoDigits(num: Long): String =
        if (num > 9) num.toString() else "0$num"

    /**
     * Hours 0 through 12 get the first label and hours 13 through 23 get the second.
     */
    private fun getAmPmLabel(hour: Int): CharSequence = if (hour < 13) "上午" else "下午"

    fun formatDate(date: Date, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        val sdf = getSafeDateFormat(pattern)
        return sdf.format(date)
    }

    /**
     * Returns 0 both when parsing throws and when parse yields null, so callers cannot tell a
     * failure from the epoch.
     */
    fun parseCachedDateMillis(
        date: String,
        pattern: String = "yyyy-MM-dd HH:mm:ss"
    ): Long =
        try {
            getSafeDateFormat(pattern).parse(date)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }

    fun formatTimestamp(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        // A null time gives an empty string instead of a formatted date.
        return time?.let {
            formatDate(Date(it), pattern)
        }.orEmpty()
    }

    fun formatDateTime(time: Long?): String = formatTimestamp(time, "yyyy-MM-dd HH:mm")

    fun formatNowPattern(pattern: String = "yyyy-MM-dd"): String {
        // Formats the current moment with Android's DateFormat, not with the per-thread cache.
        return DateFormat.format(pattern, Date()).toString()
    }

    /**
     * dur is in seconds. For 3725 this gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds,
     * which prints as "01:02:05".
     */
    fun formatDuration(dur: Long): String {
        val hours = dur / 3600
        val minutes = (dur % 3600) / 60
        val remainingSeconds = dur % 60
        return "${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(
            remainingSeconds
        )}"
    }

    fun getCurrentDayPeriod(): String {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return when {
            hour in 2..5 -> "凌晨"
            hour in 6..11 -> "上午"
            // This branch is checked before the afternoon branch, so 17:30 to 18:59 is dusk, 19:00
            // to 22:59 is evening and 23:00 onward is late night. 17:00 to 17:29 falls through to
            // afternoon, and hours 0 and 1 fall to the else branch.
            hour >= 17 && (hour != 17 || minute >= 30) -> if (hour < 19) "傍晚" else if (hour < 23) "晚上" else "深夜"
            hour in 12..17 -> "下午"
            else -> "深夜"
        }
    }

    fun getDayPeriodAndTime(
        time: Long?,
        pattern: String = "yyyy-MM-dd HH:mm:ss"
    ): Pair<String, String> {
        // The "HH " prefix makes one format call give both the hour and the requested text. For
        // 08:15 the first token parses to 8, and substring(3) strips the three-character prefix.
        val dateFormatStr =
            formatTimestamp(time, "HH $pattern")
        val hour = dateFormatStr.split(" ")[0].toSafeInt()
        val dayPeriod = when {
            hour < 6 -> "凌晨"
            hour < 12 -> "早上"
            hour < 13 -> "中午"
            hour < 18 -> "下午"
            hour < 20 -> "傍晚"
            else -> "晚上"
        }
        return dayPeriod to dateFormatStr
            .substring(if (dateFormatStr.length > 3) 3 else 0)
    }

    /**
     * 今天/昨天显示为“今天 时段HH:mm”/“昨天 时段HH:mm”，其余按日期加时段显示。
     */
    fun formatDayPeriodDateTime(time: Long?): String? {
        return time?.let {
            val calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            val currentYear = calendar.get(Calendar.YEAR)
            // The current day and year are read before timeInMillis is overwritten, because the
            // same Calendar is reused for the target time.
            calendar.timeInMillis = time
            val dateYear = calendar.get(Calendar.YEAR)
            val dateDay = calendar.get(Calendar.DAY_OF_YEAR)
            val minute = calendar.get(Calendar.MINUTE)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val dayPeriod = when {
                hour < 6 -> "凌晨"
                hour < 12 -> "早上"
                hour < 13 -> "中午"
                hour < 18 -> "下午"
                hour < 20 -> "傍晚"
                else -> "晚上"
            }
            when {
                currentYear == dateYear && currentDay == dateDay ->
                    "今天 $dayPeriod${hour.toTwoDigitString()}:${minute.toTwoDigitString()}"
                // Yesterday only matches within the same year, so 31 December seen on 1 January
                // falls to the full-date branch.
                currentYear == dateYear && currentDay - dateDay == 1 ->
                    "昨天 $dayPeriod${hour.toTwoDigitString()}:${minute.toTwoDigitString()}"
                currentYear == dateYear -> formatTimestamp(time, "M月d日 ${dayPeriod}HH:mm")
                else -> formatTimestamp(time, "yyyy年M月d日 ${dayPeriod}HH:mm")
            }
        }
    }

    fun formatSmartDateTime(time: Long?, inside: Boolean = false): String? {
        return time?.let {
            val nowCalendar = Calendar.getInstance()
            val currentDay = nowCalendar.get(Calendar.DAY_OF_YEAR)
            val currentYear = nowCalendar.get(Calendar.YEAR)
            val nowTimeMillis = nowCalendar.timeInMillis
            // apply changes nowCalendar itself, so dateCalendar is the same object; the current
            // values were copied out above first.
            val dateCalendar = nowCalendar.apply { timeInMillis = time }
            val dateYear = dateCalendar.get(Calendar.YEAR)
            val dateDay = dateCalendar.get(Calendar.DAY_OF_YEAR)
            val dateMinute = dateCalendar.get(Calendar.MINUTE).let {
                if (dateCalendar.get(Calendar.MINUTE) < 10) "0$it" else it
            }
            // The hour is not zero-padded but the minute is, giving strings like "9:05".
            val dateTime = "${dateCalendar.get(Calendar.HOUR_OF_DAY)}:$dateMinute"
            when {
                currentYear == dateYear && currentDay == dateDay -> {
                    // When inside is false, times under a minute old return the just-now label and
                    // times under an hour return whole minutes, so 125,000 ms gives 2分钟前. These
                    // returns exit formatSmartDateTime directly from inside the let.
                    if (!inside) {
                        val diffMillis = nowTimeMillis - time
                        if (diffMillis < millisPerMinute) {
                            return "刚刚"
                        } else if (diffMillis < millisPerHour) {
                            return "${diffMillis / millisPerMinute}分钟前"
                        }
                    }
                    "${getAmPmLabel(dateCalendar.get(Calendar.HOUR_OF_DAY))} $dateTime"
                }
                currentDay - dateDay == 1 && currentYear == dateYear -> {
                    "昨天 $dateTime"
                }
                // Reached for two to six days back in the same year, and shows the weekday name.
                currentDay - dateDay < 7 && currentYear == dateYear -> {
                    dateCalendar.get(Calendar.DAY_OF_WEEK).let {
                        weekNames.getOrNull(if (it - 1 >= 0) it - 1 else 6) ?: ""
                    } + if (inside) " $dateTime" else ""
                }
                // Covers seven or more days back in the same year, shown as month/day, such as
                // 3/14.
                currentDay - dateDay > 1 && currentYear == dateYear -> {
                    "${dateCalendar.get(Calendar.MONTH) + 1}/${dateCalendar.get(Calendar.DAY_OF_MONTH)}" + if (inside) " $dateTime" else ""
                }
                else -> {
                    "${dateYear}/${dateCalendar.get(Calendar.MONTH) + 1}/${dateCalendar.get(Calendar.DAY_OF_MONTH)}" + if (inside) " $dateTime" else ""
                }
            }
        }
    }

    fun formatRelativeTime(time: Long?, complete: Boolean = true): String {
        time ?: return ""
        if (time <= 0) {
            return ""
        }

        val currentCal = Calendar.getInstance()
        val dateCal = Calendar.getInstance().apply {
            this.time = Date(time)
        }
        val currentTime = currentCal.time.time

        val diff = currentTime - time

        // 超过一周
        if (diff > millisPerDay * 7 || currentCal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR) > 6) {
            val sdf = if (currentCal.get(Calendar.YEAR) != dateCal.get(Calendar.YEAR)) {
                val timeFormat = if (complete) " HH:mm" else ""
                "yyyy年MM月dd日$timeFormat"
            } else {
                val timeFormat = if (complete) " HH:mm" else ""
                "MM月dd日$timeFormat"
            }
            return formatDate(Date(time), sdf)
        }

        // 超过两天
        if (diff > millisPerDay * 2 || currentCal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR) > 1) {
            // Takes the larger of whole 24-hour periods and the calendar-day gap. For example, 50
            // hours from Monday 23:00 to Thursday 01:00 gives max(2, 3), so the result is 3天前.
            val days = (diff / millisPerDay).toInt().coerceAtLeast(
                currentCal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR)
            )
            return String.format("%d天前", days)
        }

        // 昨天
        if (diff > millisPerDay) {
            return "昨天"
        }

        // 小时前
        if (diff >= millisPerHour) {
            return String.format("%d小时前", diff / millisPerHour)
        }

        // 分钟前
        if (diff >= millisPerMinute) {
            return String.format("%d分钟前", diff / millisPerMinute)
        }

        // Also reached by future times within the same year, because their negative gap passes
        // none of the checks.
        return "刚刚"
    }

    /**
     * Same as formatRelativeTime with complete = true, so dates older than a week include HH:mm.
     */
    fun formatDateDisplay(time: Long?): String = formatRelativeTime(time)

    fun parseDateTimeMillis(dateString: String?, pattern: String?): Long {
        // Builds a new, uncached SimpleDateFormat on every call.
        val sdf = SimpleDateFormat(pattern)
        var date = Date()
        return try {
            date = sdf.parse(dateString)
            date.time
        } catch (e: ParseException) {
            e.printStackTrace()
            // On ParseException the result is the time of the call, because date still holds the
            // Date created above.
            date.time
        }
    }

    /**
     * Gives 21:00:00.000 on the day of time, or on the following day when that moment is not later
     * than time. For example, an input of 22:00 yields 21:00 the next day.
     */
    fun nextEveningMillis(time: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 21)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.run {
            timeInMillis.run {
                // Adds a fixed 86,400,000 ms, not one calendar day.
                if (this <= time) this + millisPerDay else this
            }
        }
    }
}
