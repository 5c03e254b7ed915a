package com.quanetia.xindao.moodreport

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.getWeekStartMillis
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.getMoodServiceView

/**
 * The weekly mood report: its scores and summary (reportMeta), its recommendations (weekReport)
 * and its state (mState / reportStatus: 1 ready, 2 being made).
 */
class ReportVM : BaseViewModel() {

    val reportMeta = Store<WeekReportMeta>()

    val mState = Store<Int>()

    fun weekReport(): Store<WeekReportMeta> = reportMeta

    fun reportStatus(): Store<Int> = mState

    fun hasData(): Boolean = reportMeta.value != null

    /** The report of the running week is still being made. */
    fun isReportGoing(): Boolean = reportMeta.value?.reportStatus == 2

    /** Loads the report of this week, or of last week when [lastWeek]. */
    fun loadReport(lastWeek: Boolean) {
        val startDate = DateTimeUtils.formatTimestamp(getWeekStartMillis(lastWeek), "yyyy-MM-dd")
        request({
            getMoodServiceView().getWeeklyReport(startDate)
        }, {
            reportMeta.update(it)
            mState.update(it?.reportStatus ?: 0)
        }, showLoading = true)
    }
}
