/*
 * Rewrites all four brief views each time MonthMoodVM publishes a brief. A null brief clears the
 * mood text and shows counts of 0.
 */
package com.quanetia.xindao.scenes.month

import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.mood.MoodMonthBriefBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.warehouse.widget.MoodScoreVerView

/** The brief over the month list: the shown month's mood text, its moods, its days and its score. */
class MonthBriefVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_scenes_vc_month_brief) {

    private val moodVm by lazy { getViewModel(MonthMoodVM::class.java) }

    override fun bindObservers() {
        observe(moodVm.getMonthBrief()) { brief: MoodMonthBriefBean? ->
            root.findViewById<TextView>(R.id.tv_mood_text).text = brief?.moodText
            // Counts fall back to 0 so a missing brief shows 0 instead of the text "null" that the
            // template would print.
            root.findViewById<TextView>(R.id.tv_mood_count).text = "${brief?.moodCount ?: 0}"
            root.findViewById<TextView>(R.id.tv_day_count).text = "${brief?.dayCount ?: 0}"
            // A null score is passed to the score view as is.
            root.findViewById<MoodScoreVerView>(R.id.msv_score).setScore(brief?.moodScore)
        }
    }
}
