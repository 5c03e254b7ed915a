/*
 * Extension helpers over millisecond timestamps and date strings that read fields from a fresh
 * default Calendar on each call. The two relative-time helpers pass complete = false to
 * DateTimeUtils.formatRelativeTime, so older dates show without a clock time.
 */
package com.quanetia.util

import java.util.Calendar

fun String?.formatRelativeTimeString(): String {
    // A null or unparsable string becomes 0 in parseCachedDateMillis, and formatRelativeTime
    // returns an empty string for 0.
    return DateTimeUtils.formatRelativeTime(DateTimeUtils.parseCachedDateMillis(this ?: ""), false)
}

fun Long?.formatRelativeTimeStamp(): String {
    return DateTimeUtils.formatRelativeTime(this, false)
}

fun Long.isNightTime(): Boolean {
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this)
    val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
    val minute: Int = calendar.get(Calendar.MINUTE)
    // Night runs from 18:30 through 05:59, so 18:29 counts as day and 18:30 as night.
    return hour < 6 || hour == 18 && minute > 29 || hour > 18
}

fun Long?.getChineseWeekday(): String {
    this ?: return ""
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this)
    when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> return "星期日"
        Calendar.MONDAY -> return "星期一"
        Calendar.TUESDAY -> return "星期二"
        Calendar.WEDNESDAY -> return "星期三"
        Calendar.THURSDAY -> return "星期四"
        Calendar.FRIDAY -> return "星期五"
        Calendar.SATURDAY -> return "星期六"
    }
    return ""
}

fun Long?.isToday(): Boolean {
    this ?: return false
    val calendar: Calendar = Calendar.getInstance()
    val calendarNow: Calendar = Calendar.getInstance()
    // Despite its name, calendarNow holds the given time, while calendar stays at the current
    // moment.
    calendarNow.setTimeInMillis(this)
    return (calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR)
                    == calendarNow.get(Calendar.DAY_OF_YEAR))
}

fun getWeekStartMillis(lastWeek: Boolean): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    calendar.setFirstDayOfWeek(Calendar.MONDAY)
    var day: Int = calendar[Calendar.DAY_OF_WEEK]
    // Mapping Sunday to 8 places it at the end of a Monday-based week. On Wednesday (4) the offset
    // is 2 - 4 = -2, and on Sunday it is 2 - 8 = -6, so both land on Monday.
    if (day == Calendar.SUNDAY) {
        day = 8
    }
    //原来的日加上（设置好的一周第一天-这周的第几天）就会获取到周一，即一周第一天；lastWeek 时再减 7 天得到上周一
    if (lastWeek) {
        calendar.add(Calendar.DATE, calendar.firstDayOfWeek - day - 7)
    } else {
        calendar.add(Calendar.DATE, calendar.firstDayOfWeek - day)
    }
    return calendar.timeInMillis
}
