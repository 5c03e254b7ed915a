/*
 * Shows a week of mood-diary days in a RecyclerView, with a month header and a weekly-report entry
 * point. initViews wires the click and scroll listeners, and onActivityCreated subscribes to the
 * stores, the view model and the event holders. Mood briefs from diaryVM fill the adapter, and its
 * loading state switches between the list and the empty layout. Day-mood updates patch a single
 * row. The week-report store and onResume both run checkReport, which sets the date-range text and
 * picks animated or static report images. KeyValueStorage holds the week start of the last report
 * opening, and checkReport compares against it.
 */
package com.quanetia.xindao.scenes.warehouse

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.isSameDay
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.visible
import com.quanetia.loading.LoadStatus
import com.quanetia.storage.KeyValueStorage
import com.quanetia.util.DateFormatter
import com.quanetia.util.TimeUtils
import com.quanetia.util.ToastUtil
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.resonance.DayMoodBriefBean
import com.quanetia.xindao.feature.base.format.MonthFormatter
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.views.widgets.OverScrollLayout
import com.quanetia.xindao.resource.kitty.KittyResources
import com.quanetia.xindao.route.event.DayMoodEventHolder
import com.quanetia.xindao.route.event.EventBusHolder
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.event
import com.quanetia.xindao.route.util.serverClock
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.moodList.MoodListAct
import com.ruffian.library.widget.RTextView

import collections.firstIndexedMatch

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.instance

/**
 * 日记周视图
 */
class MoodWeekVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_scenes_vc_mood_week) {

    /**
     * Every emission re-renders the month header; the emitted value itself is not read.
     */
    private val timeDivision by appKodein().instance<Store<Int>>(tag = "time_division")
    /**
     * Shared by updateMonthHeader, which overwrites its time on each call.
     */
    private val calendar by lazy { Calendar.getInstance() }
    private val diaryVM by lazy { parent.getViewModel(RsnDiaryVM::class.java) }
    private val adapter by lazy { MoodWeekAdapter() }

    /**
     * Its startTime and reportStatus decide the report UI: the report counts as ready only when
     * startTime falls on the same day as the current week start and reportStatus is 2.
     */
    private val lastWeekReport by appKodein().instance<Store<WeekReportMeta>>(tag = "week_report")

    private val diaryErrorShown = AtomicBoolean(false)

    /**
     * Does nothing when the flag already matches the stored state, so the view lookup and recolor
     * happen only when the state changes.
     */
    private fun setDiaryErrorColor(color: Boolean) {
        if (diaryErrorShown.get() == color) return
        diaryErrorShown.set(color)
        // true applies the first ARGB color, false the second.
        root.findViewById<TextView>(R.id.tv_diary_error).setTextColor(if (color) 0xFFFEFEFE.toInt() else 0xFF666666.toInt())
    }

    //周报提醒业务
    private fun checkReport(refresh: Boolean = false) {
        lifecycleScope.launch {
            delay(150)
            // Week start saved when the report was last opened from this screen; the default 0 is
            // older than any real week start.
            val diaryReportTime = KeyValueStorage.get("week_report_diary_latest_time", 0L)
            val lastWeekStartTime = lastWeekReport.value?.startTime ?: 0L
            val currentWeekStartTime = getWeekStartTime()
            val showWeekReport = lastWeekStartTime.isSameDay(currentWeekStartTime) && lastWeekReport.value?.reportStatus == 2
            if (showWeekReport) {
                // Range is start plus six days, e.g. a start on 3/4 shows "3/4-3/10".
                val lastWeekEndTime = addSixDays(lastWeekStartTime)
                root.findViewById<TextView>(R.id.tv_report_date).apply {
                    text = DateFormatter.format(lastWeekStartTime, "M/d") + "-" + DateFormatter.format(lastWeekEndTime, "M/d")
                }
            } else {
                // When no ready report matches, the range comes from getWeekStart(false) instead.
                val weekStart = getWeekStartTime(false)
                val weekEnd = addSixDays(weekStart)
                root.findViewById<TextView>(R.id.tv_report_date).apply {
                    text = DateFormatter.format(weekStart, "M/d") + "-" + DateFormatter.format(weekEnd, "M/d")
                }
            }
            // A refresh (from the report click) stores the current week start under both keys, so
            // later non-refresh calls find diaryReportTime equal rather than earlier and fall
            // through to the static images.
            if (refresh) {
                KeyValueStorage.put("week_report_diary_latest_time", currentWeekStartTime)
                KeyValueStorage.put("week_report_latest_time", currentWeekStartTime)
                withContext(Dispatchers.Main) {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_report_analysis).setImageResource(R.drawable.ic_report_analysis)
                    root.findViewById<AssetsSVGAImageView>(R.id.asi_report).setImageResource(R.drawable.bg_week_board)
                }
            } else if (showWeekReport && diaryReportTime < currentWeekStartTime) {
                withContext(Dispatchers.Main) {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_report_analysis).playAsset("diary/iv_report_analysis.svga")
                    root.findViewById<AssetsSVGAImageView>(R.id.asi_report).playAsset("diary/ic_report_analysis.svga")
                }
            } else {
                withContext(Dispatchers.Main) {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_report_analysis).setImageResource(R.drawable.ic_report_analysis)
                    root.findViewById<AssetsSVGAImageView>(R.id.asi_report).setImageResource(R.drawable.bg_week_board)
                }
            }
        }
    }

    private fun getWeekStartTime(isWeek: Boolean = true): Long {
        return TimeUtils.getWeekStart(isWeek)
    }

    /**
     * Adds exactly 6 × 86,400,000 ms, so a start T gives T + 518,400,000.
     */
    private fun addSixDays(time: Long): Long = time + (DateUtils.DAY_IN_MILLIS * 6)

    private fun updateMonthHeader() {
        val cal = calendar
        cal.timeInMillis = serverClock().serverTime
        // Calendar.MONTH is zero-based, so January (0) is shown as 1.
        val monthIndex = cal.get(Calendar.MONTH) + 1
        val text = SpannableStringBuilder()
        text.append(monthIndex.toString())
        // The 18-dip size span covers only the digits; "月" is appended afterwards and keeps the
        // default size because the span is exclusive at both ends.
        text.setSpan(AbsoluteSizeSpan(18, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append("月")
        root.findViewById<TextView>(R.id.tv_month).text = text
        root.findViewById<TextView>(R.id.tv_month_desc).text = MonthFormatter.describe(monthIndex)
        root.findViewById<ImageView>(R.id.iv_month_mark).setImageResource(KittyResources.monthMarkRes(serverClock().serverTime))
    }

    //显示周报弹框
    private fun showReportDialog(refreshDot: Boolean = false) {
        // If navigation returns something that is not a DialogFragmentProvider, the cast throws.
        val factory = ARouter.getInstance().build("/mood_report/home").navigation() as DialogFragmentProvider
        (factory.create(context) {
            // The dialog reads refreshDot under the key "extras_arg".
            putBoolean("extras_arg", refreshDot)
        } as BaseDialogFragment).showDialog(context)
    }

    override fun onActivityCreated() {
        super.onActivityCreated()
        observe(timeDivision) {
            updateMonthHeader()
        }

        // On a day-mood update, the first adapter item on the same day is marked reportStatus 2
        // and only that row is redrawn; a null timestamp compares as 0, and no match leaves the
        // list untouched.
        observe(DayMoodEventHolder.updates()) { timestamp ->
            val searchResult = adapter.data.firstIndexedMatch { bean ->
                bean.timestamp.isSameDay(timestamp ?: 0L)
            }
            searchResult?.second?.apply {
                reportStatus = 2
            }
            searchResult?.let {
                adapter.notifyItemChanged(it.first)
            }
        }

        observe(diaryVM.loadingState) {
            // ERROR hides the week list and shows the empty layout, and any other status reverses
            // this. The empty layout becomes invisible rather than gone, so it keeps its space.
            if (it == null) return@observe
            when (it.status) {
                LoadStatus.ERROR -> {
                    root.findViewById<OverScrollLayout>(R.id.osl_week).gone()
                    root.findViewById<LinearLayout>(R.id.ll_diary_empty).visible()
                }
                else -> {
                    root.findViewById<OverScrollLayout>(R.id.osl_week).visible()
                    root.findViewById<LinearLayout>(R.id.ll_diary_empty).invisible()
                }
            }
        }

        observeEvent(EventBusHolder.events()) { resp ->
            resp?.let {
                // Only type 1 events with a message re-request the mood brief; the result arrives
                // through the getMoodBrief observer below.
                if (it.type == 1 && it.message != null) {
                    diaryVM.requestMoodBrief()
                }
            }
        }

        observe(diaryVM.getMoodBrief()) {
            // Captured before setList so that only the first population scrolls to the last item;
            // later refreshes keep the user's position.
            val isEmptyList = adapter.data.isNullOrEmpty()
            adapter.setList(it?.weekMoodDiary?.weekMoods)
            if (isEmptyList) {
                // The scroll runs in a launched coroutine, after setList has returned.
                lifecycleScope.launch(Dispatchers.Main) {
                    val itemCount = adapter.itemCount
                    root.findViewById<RecyclerView>(R.id.rv_week_mood).scrollToPosition(itemCount - 1)
                }
            }
        }

        // Together with onResume, this re-evaluates the report state whenever the stored report
        // changes.
        observe(lastWeekReport) {
            checkReport()
        }

        setDiaryErrorColor(false)
    }

    override fun onResume() {
        super.onResume()
        checkReport()
    }

    override fun initViews() {
        super.initViews()
        root.findViewById<AssetsSVGAImageView>(R.id.asi_report).setOnClickListener {
            val currentWeekStartTime = getWeekStartTime()
            val lastWeekStartTime = lastWeekReport.value?.startTime ?: 0L
            if (lastWeekStartTime.isSameDay(currentWeekStartTime)) {
                if (lastWeekReport.value?.reportStatus == 2) {
                    // refreshDot is true only when the stored report is for the current week and
                    // has status 2.
                    showReportDialog(refreshDot = true)
                } else {
                    showReportDialog()
                }
            } else {
                showReportDialog()
            }
            // Runs after the dialog is shown, recording this week as seen and switching both
            // report views to static images.
            checkReport(true)
            trackEvent("XQC0017")
        }

        root.findViewById<OverScrollLayout>(R.id.osl_week).setScrollType(2)
        root.findViewById<OverScrollLayout>(R.id.osl_week).setScrollListener(object : OverScrollLayout.ScrollListener {
            override fun onOverScroll(offset: Int) {
                // 滑动超过阈值时打开月日记
                if (abs(offset) > 66) {
                    navigateFromController(this@MoodWeekVC, "/scenes/month_diary")
                    event("XQC0028") {
                        put("action", "scroll")
                    }
                }
            }

            override fun onScroll(scrollY: Float) {
                timber.log.Timber.d("onScroll:: $scrollY")
            }
        })

        // The month header opens the same month-diary route as the over-scroll.
        root.findViewById<LinearLayout>(R.id.ll_month).setOnClickListener {
            navigateFromController(this@MoodWeekVC, "/scenes/month_diary")
            trackEvent("XQC0028")
        }

        root.findViewById<RTextView>(R.id.btn_retry).setOnClickListener {
            // Retrying emits true on the view model's reload event; the list and empty layout then
            // follow loadingState.
            diaryVM.reloadEvent().emit(true)
        }

        root.findViewById<RecyclerView>(R.id.rv_week_mood).adapter = adapter
        // Child clicks are delivered only for these two view ids.
        adapter.addChildClickViewIds(R.id.asi_moodreport, R.id.asi_light)
        // Opens MoodReportDialog with the day's timestamp and reportStatus as style, using 0 for
        // null. A status of 0 is bumped to 1 locally after showing, and the row is redrawn;
        // statuses 1 and 2 stay as they are.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as? DayMoodBriefBean ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.asi_light, R.id.asi_moodreport -> {
                    val dialog = MoodReportDialog()
                    val bundle = Bundle().apply {
                        putLong("extras_arg", bean.timestamp ?: 0L)
                        putInt("extras_style", bean.reportStatus ?: 0)
                    }
                    dialog.arguments = bundle
                    dialog.showDialog(childFragmentManager)
                    if (bean.reportStatus == 0) {
                        bean.reportStatus = 1
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }

        with(adapter) {
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as? DayMoodBriefBean ?: return@setOnItemClickListener
                // Today without a mood goes through MoodRouter.checkLogin, passing a block that
                // calls MoodRouter.login. Other days without a mood only show a toast. Any day
                // with a moodId opens MoodListAct for that id.
                if (bean.isNowDay == 1 && bean.moodId.isNullOrEmpty()) {
                    MoodRouter.checkLogin(this@MoodWeekVC.context) { // 添加心情校验登录
                        MoodRouter.login(context = this@MoodWeekVC.context)
                    }
                } else if (bean.moodId.isNullOrEmpty()) {
                    // isFuture == 1 separates days that have not arrived yet from past days with
                    // no entry.
                    if (bean.isFuture == 1)
                        ToastUtil.show("这一天还没到呢")
                    else
                        ToastUtil.show("这一天没有记录情绪呢")
                } else if (!bean.moodId.isNullOrEmpty()) {
                    MoodListAct.start(hostActivity(), bean.moodId)
                }
            }
        }
    }

}
