/*
 * Shows a day's report date, the names of the mood tags recorded that day, and a share button,
 * then asks DailyReportVM for that day's report detail. Sharing sends the latest unread mood's id
 * and disables the button.
 */
package com.quanetia.xindao.scenes.warehouse

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.isSameDay
import com.quanetia.cookielib.observe
import com.quanetia.util.DateFormatter
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.scenes.R

/**
 * The mood report of a day of the diary's week (extras_arg: the day's time; extras_style: the
 * report's state, 0 new, 1 opened, 2 shared): the moods of that day, and its share button.
 */
class MoodReportDialog : BaseDialogFragment() {

    private val reportVm by lazy { getViewModel(DailyReportVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_scenes_dialog_mood_report

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A missing argument gives 0, so the date shown and the same-day filter both refer to that
        // time.
        val day = arguments?.getLong("extras_arg") ?: 0L
        view.findViewById<TextView>(R.id.tv_report_date).text = DateFormatter.format(day, "M/d")
        // Share is disabled only for state 2. A missing state reads as 0, or the comparison is
        // against null, and either leaves it enabled.
        view.findViewById<View>(R.id.btn_share).isEnabled = arguments?.getInt("extras_style") != 2
        observe(reportVm.diaryData) { diary ->
            view.findViewById<TextView>(R.id.tv_report_moods).text =
                diary?.weekMoods.orEmpty().filter { it.timestamp.isSameDay(day) }.flatMap { it.moodTag.orEmpty() }.mapNotNull { it.name }.joinToString("、")
        }
        view.findViewById<View>(R.id.btn_share).setOnClickListener {
            reportVm.reportShare(reportVm.diaryData.value?.latestUnreadMood?.moodId)
            // Disabled as soon as the request is made, whatever its outcome, so this dialog sends
            // at most one share.
            it.isEnabled = false
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        reportVm.getReportDetail(day)
    }
}
