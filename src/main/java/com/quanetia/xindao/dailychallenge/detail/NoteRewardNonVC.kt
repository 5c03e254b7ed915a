/*
 * Controls the reminder-clock button on a challenge detail screen. Tapping it opens an alarm
 * dialog, its check mark mirrors a shared alarm flag, and its label shows a reminder time read
 * from the device calendar. Whether it shows depends on two sources: the detail view model's
 * sub-detail and a shared own-challenge store. A change in either one re-runs the same visibility
 * check. The button is hidden in initView and stays hidden until a loaded detail passes that
 * check.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.viewModel
import com.quanetia.ui.click
import com.quanetia.util.CalendarUtil
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.alarm.AlarmDialogFragment
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.EventTracker
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RView
import org.kodein.di.instance
import java.util.Calendar

class NoteRewardNonVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_detail_noreward) {

    private val noteDetailVM: NoteDetailVM by lazy { activity().viewModel(NoteDetailVM::class.java) }

    /**
     * A shared boolean store fetched by tag from the dependency container; each value it emits
     * sets the check mark and refreshes the label.
     */
    private val alarmStatus: Store<Boolean> by EventTracker.di().instance(
        "alarm_challenge"
    )

    /**
     * A shared store fetched by tag; it tells whether the user has an ongoing challenge and which
     * one it is.
     */
    private val selfChallenge: Store<MoodDailyChallengeBean> by EventTracker.di().instance(
        "daily_challenge"
    )

    override fun initView() {
        super.initView()
        resetState()
        root.findViewById<RLinearLayout>(R.id.ll_btn_clock).click {
            DialogUtils.show(
                AlarmDialogFragment(),
                activity()
            )
        }
    }

    override fun observeData() {
        super.observeData()
        with(noteDetailVM) {
            observe(challengeSubDetail) { extents -> updateClockVisibility(extents) }
        }

        observe(alarmStatus) { status ->
            root.findViewById<RView>(R.id.check_clock).isSelected = status
            // The label is refreshed only when the alarm flag emits, not when the detail loads, so
            // it uses whatever detail is current then and falls back to the default text while
            // that is null.
            updateClockText()
        }

        with(selfChallenge) {
            // This store carries no detail of its own, so the check reuses the view model's
            // current detail; a null detail makes the check return without changing anything.
            observe(this) { updateClockVisibility(noteDetailVM.challengeSubDetail.value) }
        }
    }

    /** Before a second run (and until the detail loads) the reward VC shows the clock, not this one. */
    private fun resetState() {
        root.findViewById<RLinearLayout>(R.id.ll_btn_clock).visibility = View.GONE
    }

    private fun updateClockVisibility(extents: ChallengeSubDetail?) {
        if (extents == null) return
        // A missing cycle count counts as a first run: null becomes 1, which is below 2, so the
        // button is hidden.
        val cycleData = extents.userChallengeInfo?.cycleNum ?: 1
        if (cycleData < 2) {
            resetState()
            return
        }
        val isMyChallenge = selfChallenge.value?.onGoing == true
        // Two null ids compare equal here.
        val sameChallenge = selfChallenge.value?.info?.userChallengeInfo?.id == extents.userChallengeInfo?.id
        root.findViewById<RLinearLayout>(R.id.ll_btn_clock).visibility =
            if (isMyChallenge && sameChallenge) View.VISIBLE else View.GONE
    }

    /**
     * Shows the time of the check-in reminder event, or 18:30 when none is found.
     */
    private fun updateClockText() {
        noteDetailVM.challengeSubDetail.value?.apply {
            val pair = CalendarUtil.findEvent(activity(), "\u5fc3\u5c9b\u65e5\u8bb0\u63d0\u9192\u4f60\u8be5\u6253\u5361\u5566")
            val timeInMillis = pair?.first
            val startTime = if (isAlbum) {
                startDate
            } else {
                userChallengeInfo?.joinTime
            } ?: 0L
            val totalLengthTime = totalDays ?: 0
            val currentLengthTime = absentTimes ?: 0
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime
            calendar.add(Calendar.DAY_OF_YEAR, totalLengthTime + currentLengthTime)

            // A found event whose time is zero or less is treated the same as no event.
            if ((timeInMillis ?: 0L) > 0L) {
                calendar.timeInMillis = timeInMillis ?: 0L
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                // Minutes are padded to two digits but hours are not, so a time of 9 hours 5
                // minutes shows as 9:05.
                root.findViewById<TextView>(R.id.tv_clock).text =
                    "${hour}:${minute.toString().padStart(2, '0')}提醒"
            } else {
                root.findViewById<TextView>(R.id.tv_clock).text = "18:30提醒"
            }
        } ?: run {
            root.findViewById<TextView>(R.id.tv_clock).text = "18:30提醒"
        }
    }
}
