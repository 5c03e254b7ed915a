/*
 * Assembles a diary screen from a fixed header, a mood-week controller and a router-supplied
 * course pager fragment, then keeps it in step with shared stores and events. In observeData it
 * subscribes to status bar height, reload, time division and login events, requests the mood brief
 * and attaches WarehouseGuide. onRelease detaches WarehouseGuide again. Each resume calls
 * loadIfAbsent and emits a refresh. When the mood brief already holds the user's own mood, it also
 * checks whether this week's report guide should show.
 */
package com.quanetia.xindao.scenes.warehouse

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.TimeRangeUtils
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.storage.KeyValueStorage
import com.quanetia.util.TimeUtils
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.replaceChildFragment as showChildFragment
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.route.event.EventBusHolder
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.scenes.R
import org.kodein.di.instance
import owner.ParentOwner

class RsnDiaryVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_scenes_vc_resonance_diary) {

    @Route(path = "/scenes/vc_resonance_daily")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ParentOwner, args: Bundle): ViewController =
            RsnDiaryVC(parent as ViewModelHost).apply {
                arguments.putAll(args)
            }
    }

    /**
     * Shared store from the global DI container, looked up by name. Only its emissions matter
     * here, since they trigger the header art check.
     */
    private val timeDivision by EventTracker.globalDI().instance<Store<Int?>>("time_division")

    private val statusListenerVm: StatusListenerVM by lazy {
        hostActivity().getViewModel(StatusListenerVM::class.java)
    }

    /**
     * Both child controllers take this controller as their host, so their own lazily built
     * children are created against it.
     */
    private val fixedHeaderVc by lazy { FixedHeaderVC(this) }

    private val moodWeekVc by lazy { MoodWeekVC(this) }

    /**
     * Built against the host activity rather than this controller. It is placed only when the
     * parent is a Fragment.
     */
    private val pagerFragment: Fragment by lazy {
        val provider = if ("/course/pagerFrag".isEmpty()) null
        else ARouter.getInstance().build("/course/pagerFrag").navigation() as FragmentProvider
        provider!!.create(hostActivity())
    }

    private val diaryVm: RsnDiaryVM by lazy { getViewModel(RsnDiaryVM::class.java) }

    private val lastWeekReport by EventTracker.globalDI().instance<Store<WeekReportMeta?>>("week_report")

    /**
     * Shows guide 2 only when the cached report starts in the current week, has reportStatus 2,
     * and the stored time is earlier than the week start. For example, a report from this week
     * with status 2 and no stored time gives lastTime 0. Since 0 is less than weekStart, the guide
     * shows.
     */
    private fun checkWeekReportGuide() {
        var isNeedShow = false
        val lastTime = KeyValueStorage.get("week_report_diary_latest_time", 0L)
        val startTime = lastWeekReport.value?.startTime ?: 0L
        val weekStart = TimeUtils.weekStartMillis(true)
        if (TimeRangeUtils.isSameWeek(startTime, weekStart)) {
            if (lastWeekReport.value?.reportStatus == 2) {
                isNeedShow = true
            }
        }
        if (isNeedShow) {
            if (lastTime < weekStart) {
                WarehouseGuide.instance()?.showGuide(2)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        moodWeekVc.attachTo(root.findViewById<FrameLayout>(R.id.fl_week_diary))
        fixedHeaderVc.attachTo(root.findViewById<FrameLayout>(R.id.fl_header))
        (getParent() as? Fragment)?.showChildFragment(R.id.frag_course) { pagerFragment }
    }

    override fun observeData() {
        super.observeData()
        observe(statusListenerVm.statusBarHeight) {
            val statusView = root.findViewById<Space>(R.id.space_status)
            // The spacer takes the reported status bar height, so the header content starts below
            // the status bar.
            statusView.updateLayoutParams<ViewGroup.LayoutParams> { height = it }
        }
        observe(diaryVm.reloadEvent()) {
            diaryVm.requestMoodBrief()
        }
        // The emitted value is not used. Each emission re-reads the current time to choose night
        // or day header art.
        observe(timeDivision) {
            if (TimeUtils.isNight(System.currentTimeMillis())) {
                root.findViewById<ImageView>(R.id.iv_header).setImageResource(R.drawable.bg_header_diary_night)
            } else {
                root.findViewById<ImageView>(R.id.iv_header).setImageResource(R.drawable.bg_header_diary_day)
            }
        }

        observeEvent(EventBusHolder.loginEvent()) {
            // Refetches only when the event's first element is true and its third equals 1. Other
            // login events are ignored.
            if (it.first && it.third == 1) {
                diaryVm.requestMoodBrief()
            }
        }

        // Initial fetch. Reload and matching login events repeat it later.
        diaryVm.requestMoodBrief()
        WarehouseGuide.attach(this)
    }

    override fun onRelease() {
        super.onRelease()
        WarehouseGuide.detach()
    }

    override fun onResume() {
        super.onResume()

        diaryVm.loadIfAbsent()
        diaryVm.refreshEvent().emit(true)

        // Before the brief has loaded, its value is null, so the week report check is skipped on
        // that resume.
        if (diaryVm.getMoodBrief().value?.mySelfMood != null) {
            checkWeekReportGuide()
        }
    }
}
