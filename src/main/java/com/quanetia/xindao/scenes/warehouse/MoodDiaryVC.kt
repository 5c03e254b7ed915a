/*
 * Shows one month of mood entries in a list, with month arrows, a button to publish today's mood,
 * a weekly-report entry and an embedded daily-challenge controller. onViewCreated wires observers
 * to the view model and route events, then starts the first load. onActivityCreated binds clicks,
 * attaches the adapter and mounts the challenge controller. On each resume it may open last week's
 * report, then picks the report icon by comparing the time stored under "week_report_latest_time"
 * with the start of the previous week.
 */
package com.quanetia.xindao.scenes.warehouse

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import util.log.Logger
import app.ui.ext.applyImmersive
import com.quanetia.ui.onClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.livedata.observer.DiffObserver
import com.quanetia.cookielib.observeChanges
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.loading.bindLoading
import com.quanetia.recyclerview.asLoadTarget
import com.quanetia.storage.KVStorage
import com.quanetia.util.DrawableUtils
import com.quanetia.util.attachTo
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.mood.MoodWarehouseItemBean
import com.quanetia.xindao.feature.base.format.MonthFormatter
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.event.RouteHub
import com.quanetia.xindao.route.helper.RouteManager
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserInfoManager
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.moodList.MoodListAct
import com.quanetia.xindao.scenes.scenesModule
import com.ruffian.library.widget.RLinearLayout
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.instance

class MoodDiaryVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_scenes_vc_mood_diary) {

    /**
     * Registered under this route path, the provider builds the controller and copies the caller's
     * bundle into its arguments.
     */
    @Route(path = "/scenes/vc_daily")
    class Provider : ViewControllerProvider() {
        override fun instance(parent: ViewElement, args: Bundle): ViewController {
            val controller = MoodDiaryVC(parent as KodeinViewElement)
            controller.arguments.putAll(args)
            return controller
        }
    }

    /**
     * Resolved through Kodein; configureDi adds the scenes module's bindings to those of the base
     * class.
     */
    private val viewModel: MoodWarehouseViewModel by instance()

    /**
     * Obtained from the activity rather than this controller, so other views on the same activity
     * share the instance; only its status-bar height is read.
     */
    private val statusVM by lazy { activity.obtainViewModel(StatusListenerVM::class.java) }

    /**
     * Created during construction and shared by the loading binding, the state observer and the
     * item click handler.
     */
    private val adapter = getAdapter()

    /**
     * Looked up through ARouter when onActivityCreated first reads it, and given this controller
     * as parent; the cast throws if the route yields another provider type.
     */
    private val dailyChallengeVC: ViewController by lazy {
        val path = "/daily_challenge/vc_mood_warehouse"
        val provider = if (path.isEmpty()) {
            null
        } else {
            ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        }
        provider!!.newInstance(this)
    }

    override fun onViewCreated() {
        initViewModel()
    }

    override fun configureDi(builder: DI.MainBuilder) {
        super.configureDi(builder)
        builder.import(scenesModule)
    }

    private fun getAdapter() = object : BaseQuickAdapter<MoodWarehouseItemBean, BaseViewHolder>(R.layout.mdr_scenes_item_warehouse) {

        // Tinted once per adapter, and the same drawable is set as the background of every day
        // label.
        private val dayBg by lazy {
            DrawableUtils.tint(
                ContextCompat.getDrawable(context, R.drawable.ic_moodwarehouse_day_bg),
                Color.parseColor("#E1EEFD")
            )
        }

        // Binds the brief publish time, the shared tinted background, the mood icon and the unlock
        // icon for one entry.
        override fun convert(holder: BaseViewHolder, item: MoodWarehouseItemBean) {
            holder.setText(R.id.tv_day, item.publishTimeBrief)
            holder.getView<View>(R.id.tv_day).background = dayBg
            holder.getView<ImageView>(R.id.iv_mood).loadImage(item.moodIcon)
            holder.getView<ImageView>(R.id.iv_container).loadImage(item.unlockIcon)
        }

    }


    /**
     * The refresh at the end runs only after every observer is attached, so the first result
     * reaches the header and the list.
     */
    private fun initViewModel() {
        bindLoading(adapter.asLoadTarget(activity), viewModel)
        observeData(viewModel.refreshTrigger) {
            viewModel.refresh()
        }

        // The publish button is hidden only when publishedToday is true; a null user or a null
        // flag leaves it visible.
        observeData(UserInfoManager.userInfo) { bean ->
            root.findViewById<ImageView>(R.id.iv_publish)
                .visibility =
                if (bean?.publishedToday?.boolValue() == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        observeChanges(viewModel.warehouseState, object :
            DiffObserver<MoodWarehouseState>() {
            // Each state is passed on as a data-class copy, which is a shallow copy whose bean is
            // shared with the original.
            override fun convert(state: MoodWarehouseState): Any? {
                return state.copy()
            }

            override fun onValueChanged(oldOne: MoodWarehouseState?, newOne: MoodWarehouseState) {
                val data = newOne.bean
                // A failed load, or a state with no month, returns before anything changes, so the
                // header and the list keep the previous month's content.
                if (newOne.status == LoadState.FAIL) return

                val month = newOne.month ?: return
                // A month of 3, for example, is shown as "3月".
                root.findViewById<TextView>(R.id.tv_month).text = "${month}月"
                root.findViewById<TextView>(R.id.tv_month_desc).text = MonthFormatter.describe(month)
                root.findViewById<ImageView>(R.id.iv_month_left).isEnabled =
                    newOne.hasPrevious
                root.findViewById<ImageView>(R.id.iv_month_right).isEnabled =
                    newOne.hasNext

                // A present list is set as is; a missing bean or list clears the adapter.
                data?.moodList?.let {
                    adapter.setList(it)
                } ?: adapter.setList(data?.moodList)
            }

        })

        // Observed with this controller as lifecycle owner, so updates arrive only while it is
        // active.
        RouteHub.contentUpdate.observe(this) { onMessageUpdate(it) }
        // 发布事件触发刷新
        observeData(RouteHub.contentPublish) { event ->
            if (event.type == 1) {
                viewModel.refresh()
            }
        }

        viewModel.refresh()
    }

    /**
     * Only type-1 updates with a message are applied: the view model patches the mood, then the
     * whole list is redrawn, because the changed position is not known. A null bean is ignored.
     */
    private fun onMessageUpdate(bean: MultiContentBean?) {
        bean ?: return

        if (bean.type == 1 && bean.message != null) {
            viewModel.updateMood(bean.message!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {

        // After a 50 ms delay, a launch flag "extras_style" opens last week's report. The flag is
        // removed first so later resumes don't reopen it.
        lifecycleScope.launch {
            delay(50L)
            withContext(Dispatchers.Main) {
                if (activity.intent?.getBooleanExtra("extras_style", false) == true) {
                    activity.intent?.removeExtra("extras_style")
                    showWeekReport(true)
                }
            }
        }

        checkReport()
    }

    /**
     * With update set, the start of the previous week is stored and the static icon is shown.
     * Otherwise the animated SVGA is shown only when the stored time is older than that start. The
     * default of 0 means a report never opened always animates.
     */
    private fun checkReport(update: Boolean = false) {
        lifecycleScope.launch {
            delay(150L)
            val reportTime =
                KVStorage.get("week_report_latest_time", 0L)
            val weekTime = genStartTime()
            if (update) {
                KVStorage.put("week_report_latest_time", weekTime)
                withContext(Dispatchers.Main) {
                    val imageView = root.findViewById<AssetsSVGAImageView>(R.id.asi_report)
                    imageView.setImageResource(R.drawable.ic_report_anylize)
                }
            } else if (reportTime < weekTime) {
                withContext(Dispatchers.Main) {
                    val imageView = root.findViewById<AssetsSVGAImageView>(R.id.asi_report)
                    imageView.loadAssets("report/ic_week_report.svga")
                }
            } else {
                withContext(Dispatchers.Main) {
                    val imageView = root.findViewById<AssetsSVGAImageView>(R.id.asi_report)
                    imageView.setImageResource(R.drawable.ic_report_anylize)
                }
            }
        }
    }

    // 上周一 00:00 的时间戳
    private fun genStartTime(): Long {
        // Wednesday: DAY_OF_WEEK 4, and Monday (2) minus 4 minus 7 gives -9 days, which is the
        // previous week's Monday.
        val instance: Calendar = Calendar.getInstance()
        instance.set(Calendar.HOUR_OF_DAY, 0)
        instance.set(Calendar.MINUTE, 0)
        instance.set(Calendar.SECOND, 0)
        instance.set(Calendar.MILLISECOND, 0)
        instance.firstDayOfWeek = Calendar.MONDAY
        var dayOfWeek = instance[Calendar.DAY_OF_WEEK]
        // Sunday (1) is treated as 8, so the shift is 2-8-7 = -13 days and also lands on the
        // previous Monday rather than the next one.
        dayOfWeek = if (dayOfWeek == 1) dayOfWeek + 7 else dayOfWeek
        instance.add(Calendar.DATE, instance.firstDayOfWeek - dayOfWeek - 7)

        return instance.timeInMillis
    }

    override fun onActivityCreated() {
        applyImmersive()
        // The arrows only ask for a month shift; their enabled state comes from hasPrevious and
        // hasNext in the state observer.
        root.findViewById<ImageView>(R.id.iv_month_left).onClick {
            viewModel.switchMonth(-1)
        }
        root.findViewById<ImageView>(R.id.iv_month_right).onClick {
            viewModel.switchMonth(1)
        }

        root.findViewById<TextImageSizeView>(R.id.tv_challenge_more).onClick {
            navigate("/daily_challenge/main")
            EventTracker.onEvent("XQC0024")
        }

        root.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Opens the mood list for the tapped entry's id.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            Logger.debug("点击的ID: ${item.id}")
            MoodListAct.start(activity, item.id)
            EventTracker.onEvent("XQC0002")
        }

        // Mounting the challenge controller here is the first read of the lazy property, which
        // resolves its route.
        dailyChallengeVC.attachTo(
            root.findViewById<FrameLayout>(R.id.fl_challenge_container)
        )

        // Opens the current report (lastWeek false), then records this week as seen, so the icon
        // returns to the static image.
        root.findViewById<RLinearLayout>(R.id.ll_week_report).onClick {
            showWeekReport()
            checkReport(true)
            EventTracker.onEvent("XQC0017")
        }

        root.findViewById<ImageView>(R.id.iv_publish).onClick {
            // The publish screen is opened only inside the block passed to checkAndRun.
            RouteManager.checkAndRun(activity) {
                RouteManager.openPublish("9", activity = activity)
            }
            EventTracker.onEvent("XQC0023")

        }

        // Each status-bar height is applied as the top margin of space_back, so the content below
        // it starts under the bar.
        observeData(statusVM.statusBarHeight) {
            val view = root.findViewById<Space>(R.id.space_back)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = it
            view.layoutParams = params
        }
    }

    /**
     * The dialog is resolved through ARouter and receives lastWeek under "extras_arg". The result
     * must be a BaseDialogFragment, or the cast throws before show is called.
     */
    private fun showWeekReport(lastWeek: Boolean = false) {
        val path = "/mood_report/home"
        val provider = if (path.isEmpty()) {
            null
        } else {
            ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
        }
        (provider!!.create(activity) {
            putBoolean("extras_arg", lastWeek)
        } as BaseDialogFragment).show(activity)
    }
}
