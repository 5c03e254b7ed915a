/*
 * Tracks whether a weekly report newer than the last one the user read exists, and publishes that
 * flag through newStore. getLatest fetches the latest report starting from last week's Monday and
 * sets the flag. readLatestTime saves that report's start time and clears the flag.
 */
package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.StorageUtil
import com.quanetia.util.DateFormatter
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.Calendar

class ReportNewVM : BaseViewModel() {

    /**
     * Start time of the last report marked read, kept in storage across sessions; it is 0 until
     * readLatestTime saves one.
     */
    private var newTime: Long? = StorageUtil.get("week_report_latest_time", 0L)
    private var latestTime: Long? = null

    val newStore = Store<Boolean>()

    private var lastRefresh = 0L

    // Midnight on Monday of the previous week
    private fun genStartTime(): Long {
        val calendar =
            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                firstDayOfWeek = Calendar.MONDAY
            }
        // Sunday is DAY_OF_WEEK 1, so it is mapped to 8 and counts as the week's last day.
        // Wednesday (4) gives 2 - 4 - 7 = -9 days and Sunday gives 2 - 8 - 7 = -13; both land on
        // the previous Monday.
        val daysOfWeek = when (val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)) {
            1 -> 8
            else -> dayOfWeek
        }
        calendar.add(Calendar.DATE, calendar.firstDayOfWeek - daysOfWeek - 7)
        return calendar.timeInMillis
    }

    fun readLatestTime() {
        // Without a received start time nothing is stored, but the flag is still cleared.
        latestTime?.let {
            StorageUtil.put("week_report_latest_time", it)
            newTime = it
        }
        newStore.update(false)
    }

    fun getLatest() {
        val now = System.currentTimeMillis()
        // Calls within 30 seconds of the last request are skipped.
        if (now - lastRefresh > 30_000) {
            lastRefresh = now
            val startTime = genStartTime()
            val start = DateFormatter.format(startTime, "yyyy-MM-dd")
            request({ getApi().getLatestReport(start) }, { result ->
                result?.startTime?.let {
                    latestTime = it
                }
                // A null result leaves latestTime unchanged, so the flag keeps the last known
                // report.
                newStore.update((latestTime ?: 0L) > (newTime ?: 0L))
            }, showLoading = false, isToastError = false)
        }
    }
}
