/*
 * Loads one day's mood report into diaryData and shares a report. After a share succeeds, it posts
 * the day remembered from the latest getReportDetail call. That day is null if no report was
 * loaded first.
 */
package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.UserMoodDiaryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.event.ReportEvents

class DailyReportVM : BaseViewModel() {

    /** 日报日期（时间戳） */
    private var reportDate: Long? = null

    /** 日报内容 */
    val diaryData = Store<UserMoodDiaryBean>()

    /** 获取日报内容 */
    fun getReportDetail(day: Long) {
        reportDate = day
        request({ moodService.getDailyReport(day) }, {
            diaryData.update(it)
        })
    }

    /** 分享日报 */
    fun reportShare(diaryId: String?) {
        // A null id sends no request and posts no event.
        if (diaryId == null) return
        request({ moodService.shareReport(diaryId) }, {
            ReportEvents.shareEvent().post(reportDate)
        })
    }
}
