/*
 * Decides when the home screen shows its guide overlays, an advertising pop-up, a held upgrade
 * dialog or a one-time notification check. touchGuide is the hub: it builds missing
 * GuideControllers through updateGuide and createGuideView, waits, then walks allGuides through
 * tryShowGuide, showing at most one guide per pass. Only when no guide is on screen does it fall
 * through to the pop-up, the upgrade dialog and the notification step. Each guide's SpUtils key is
 * its shown-once flag, set when the guide is shown or dismissed. One shared instance follows the
 * home activity's lifecycle: it re-runs touchGuide on resume and drops controllers and pending
 * coroutines when that activity is destroyed.
 */
package com.quanetia.xindao.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.bounceTranslate
import com.quanetia.cookielib.DateUtils
import com.quanetia.cookielib.observeData
import com.quanetia.storage.getAndLog
import com.quanetia.storage.getAppValue
import com.quanetia.storage.getSticky
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putUserLogged
import com.quanetia.util.SpUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.guidepost.PopConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.screenHeight
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideBuilder
import com.quanetia.xindao.feature.views.guide.model.GuideModel
import com.quanetia.xindao.feature.views.guide.model.GuideTipModel
import com.quanetia.xindao.route.router.IMessageRouter
import com.quanetia.xindao.route.util.getHomeConfig2
import com.quanetia.xindao.route.util.logEvent
import guide.GuideLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeGuide(
    private var homeAct: HomeMainAct?
) : DefaultLifecycleObserver {

    companion object GuideCompanion {

        /**
         * Maps a guide type to its SpUtils key. The same string is the shown-once flag read by
         * tryShowGuide and updateGuide, and the label handed to GuideLauncher.
         */
        private fun guideKeyName(type: Int): String = when (type) {
            1 -> "guide2_publish"
            2 -> "guide2_resonance"
            3 -> "guide2_furniture"
            4 -> "guide2_mission_v2"
            5 -> "guide2_discover"
            6 -> "guide_house"
            7 -> "guide_new_island"
            8 -> "spkey_guide_graph"
            9 -> "spkey_guide_rsnhome"
            10 -> "spkey_guide_chatfloat"
            11 -> "spkey_guide_tent"
            else -> ""
        }

        /**
         * The shared instance. getOrCreate can build it with no activity, and then no lifecycle
         * observer is registered until init attaches one.
         */
        lateinit var INSTANCE: HomeGuide
        fun getOrCreate() = if (::INSTANCE.isInitialized) {
            INSTANCE
        } else {
            HomeGuide(null).apply { INSTANCE = this }
        }

        /**
         * On a second call the old controllers are cleared because createGuideView built them from
         * the previous activity's views. canGuide and upgradeDialog keep their values.
         */
        fun init(homeAct: HomeMainAct) {
            if (!::INSTANCE.isInitialized) {
                HomeGuide(homeAct).apply {
                    INSTANCE = this
                }
            } else {
                INSTANCE.homeAct = homeAct
                INSTANCE.guideControllers.clear()
                homeAct.lifecycle.addObserver(INSTANCE)
            }
        }
    }

    // 待展示的升级弹窗
    private var upgradeDialog: Dialog? = null

    // 是否可以展示指引
    private var canGuide = false

    /**
     * A lifecycle observer added after the activity is already created is still brought up to its
     * current state, so onCreate runs for it.
     */
    init {
        homeAct?.lifecycle?.addObserver(this)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others. The scope's children are
     * cancelled in onDestroy, which also stops pending text animations.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Built guides keyed by type. updateGuide adds entries, and an entry is removed when its guide
     * is dismissed, tapped through or found already shown. The whole map is cleared when the
     * activity changes or is destroyed.
     */
    private val guideControllers = ArrayMap<Int, GuideController>()

    // 参与依次展示的指引：发布、任务、发现、小屋
    private val allGuides = arrayOf(1, 4, 5, 6)

    private val statusDefault: Int
        get() = getAppValue("screen_conf_status_height", 0)

    // 逐字显示文本
    private fun textAnim(text: String, tvText: TextView) {
        // Reveals the text one character every 85 ms, so the last character of a 10-character
        // string appears about 765 ms after launch.
        val length = text.length
        coroutineScope.launch {
            val cText = StringBuilder()
            for (i in 0 until length) {
                cText.append("${text[i]}")
                withContext(Dispatchers.Main) {
                    tvText.text = cText
                }
                delay(85)
            }
        }
    }

    /**
     * 是否有指引正在展示
     * */
    private fun hasActiveGuide(): Boolean {
        // Only types in allGuides are checked, so a controller for any other type never blocks
        // touchGuide.
        if (guideControllers.isEmpty()) return false
        for (type in allGuides) {
            val controller = guideControllers[type]
            if (controller?.isShowing() == true) {
                return true
            }
        }
        return false
    }

    /**
     * Checks run in this order: the shown-once flag, the publish guide (type 1) having been shown
     * first, page visibility for non-publish guides, an existing controller, then the tab each
     * guide needs. Example: type 5 asked before type 1's key is set returns false without touching
     * its controller, so the controller stays cached for a later pass.
     */
    private fun tryShowGuide(type: Int): Boolean {
        val guideKey = guideKeyName(type)
        // 引导已经展示过
        if (SpUtils.get(guideKey, false)) {
            // A guide already marked shown is dropped from the map, so hasActiveGuide and later
            // passes no longer see it.
            guideControllers.remove(type)
            return false
        }
        // 非发布引导需在发布引导展示过之后
        if (type != 1) {
            if (!SpUtils.get(guideKeyName(1), false)) {
                return false
            }
        }
        // 非发布引导在 isPageVisible 时不展示
        if (type != 1) {
            if (homeAct?.isPageVisible() == true) {
                return false
            }
        }
        // touchGuide itself builds controllers only for 5 and 6, so guides 1 and 4 get one only
        // through requestGuide. Without a controller this returns false.
        val controller = guideControllers[type] ?: return false
        when (type) {
            1, 5 -> {
                if (homeAct?.isHouseTabVisible() != true) {
                    return false
                }
            }

            4 -> {
                if (homeAct?.isDiscoverVisible() != true) {
                    return false
                }
            }

            6, 9 -> {
                if (homeAct?.isHouseTabVisible() != true) {
                    return false
                }
            }
        }
        controller.show()
        // The flag is written right after show, so a guide appears at most once even if the user
        // never taps it.
        SpUtils.put(guideKey, true)
        when (type) {
            1 -> {
                logEvent("XSYD0017")
            }

            3 -> {
                logEvent("XSYD0014")
            }

            4 -> {
                logEvent("XSYD0015")
            }

            5 -> {
                logEvent("XSYD0016")
            }

            6 -> {
                logEvent("XSYD0018")
            }
        }
        return true
    }

    private fun createGuideView(type: Int, label: String): GuideController? {
        val act = homeAct ?: return null
        // Used as the highlight padding argument of the discover and house guides.
        val padding = act.resources.getDimensionPixelOffset(R.dimen.px_26)
        val builder = GuideBuilder.getInstance()

        when (type) {
            1 -> {
                // Returning null when the view is missing stores no controller, so updateGuide
                // tries again on its next call.
                val click = act.findViewById<View>(R.id.click_fire) ?: return null
                val space = act.findViewById<View>(R.id.space_fire)
                val parentWidth = (space.parent as ViewGroup).measuredWidth
                // Offset of the hole's centre from the parent's right edge, minus half the screen
                // width. Example: a 1080 px parent, space.right 1000 and width 80 on a 1080 px
                // screen gives 80 + 40 − 540 = −420, used as the image's right margin.
                val start = parentWidth - space.right + space.measuredWidth / 2.0f - screenWidth() / 2.0f
                Timber.d("HomeGuide: ${space.bottom} ${screenHeight()} $start")

                builder.layout(R.layout.layout_home_guide_publish).to(
                    space,
                    GuideModel.GuideShape.ROUND_RECTANGLE,
                    30.dpToPxRounded(),
                    20.dpToPxRounded(),
                    GuideTipModel.GuideTipBuilder().onClick {
                        // Removes and dismisses this guide before forwarding the tap to the real
                        // publish button, so the user lands where the guide pointed.
                        guideControllers.remove(1)?.dismiss()
                        click.performClick()
                    }.build()
                ).bind { bindView, _ ->
                    // 拦截引导层上的点击
                    bindView.setOnClickListener { }
                    val area = bindView.findViewById<View>(R.id.iv_guide_publish)
                    if (area != null) {
                        val params = area.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = space.top + screenHeight() / 2 - 148.dpToPxRounded()
                        params.rightMargin = start.toInt()
                        area.layoutParams = params
                    }
                    // The placeholder inside the overlay behaves like the publish button, with the
                    // same dismiss-then-click order as the tip.
                    bindView.findViewById<View>(R.id.v_publish_holder)?.setOnClickListener {
                        guideControllers.remove(1)?.dismiss()
                        click.performClick()
                    }
                    textAnim(
                        "欢迎来到心岛！\n点击这里，记录此刻的心情吧！",
                        bindView.findViewById(R.id.tv_guide_publish)
                    )
                }
            }

            4 -> {
                val click = act.findViewById<View>(R.id.menu_daily_mission) ?: return null
                builder.layout(R.layout.layout_home_guide_mission).to(
                    click,
                    GuideModel.GuideShape.CIRCLE,
                    0,
                    0,
                    GuideTipModel.GuideTipBuilder().onClick {
                        guideControllers.remove(4)?.dismiss()
                        click.performClick()
                    }.build()
                ).bind { bindView, _ ->
                    val textView = bindView.findViewById<TextView>(R.id.tv_guide_mission)
                    val params = textView.layoutParams as ViewGroup.MarginLayoutParams
                    val location = IntArray(2)
                    click.getLocationInWindow(location)
                    params.leftMargin = location.first() + click.width - 6.dpToPxRounded()
                    // Window coordinates put the text just right of the mission button, shifted
                    // vertically by half the gap between the button height and 112 dp. Example at
                    // 2 px per dp: a 120 px button at (40, 300) gives left 40 + 120 − 12 = 148 and
                    // top 300 + (120 − 224) / 2 = 248.
                    params.topMargin = location.last() + (click.height - 112.dpToPxRounded()) / 2
                    textView.layoutParams = params
                    textAnim("每天完成任务，获得贝壳\n可以购买心之衣和家具", textView)
                }
            }

            5 -> {
                val click = act.findViewById<View>(R.id.ll_tab_discover) ?: return null
                builder.layout(R.layout.layout_home_guide_discovery).to(
                    click,
                    GuideModel.GuideShape.CIRCLE,
                    0,
                    padding,
                    GuideTipModel.GuideTipBuilder().onClick {
                        guideControllers.remove(5)?.dismiss()
                        click.performClick()
                    }.build()
                ).bind { bindView, _ ->
                    val area = bindView.findViewById<View>(R.id.iv_guide_discover)
                    val params = area.layoutParams as ViewGroup.MarginLayoutParams
                    // Uses half the tab's left position within its parent, so a tab at 400 px
                    // gives a 200 px margin.
                    params.leftMargin = click.left / 2
                    area.layoutParams = params
                    textAnim(
                        "来共鸣海，不孤单\n遇见更多彼岸的岛友",
                        bindView.findViewById(R.id.tv_guide_discover)
                    )
                }
            }

            6 -> {
                val click = act.findViewById<View>(R.id.rsn_clickhouse) ?: return null
                builder.layout(R.layout.layout_home_guide_house).paddingY(0)
                    .to(
                        click,
                        GuideModel.GuideShape.CIRCLE,
                        0,
                        padding,
                        GuideTipModel.GuideTipBuilder().onClick {
                            guideControllers.remove(6)?.dismiss()
                            click.performClick()
                        }.build()
                    ).bind { bindView, _ ->
                        val area = bindView.findViewById<TextView>(R.id.tv_guide_house)
                        // Places the label 109 dp above the house button's top within its parent,
                        // then bounces it by 5 dp.
                        area.translationY = click.top - 109f.dipToPx()
                        area.bounceTranslate(5f.dipToPx())
                        textAnim("和卷卷一起装修小屋吧！", area)
                    }
            }
        }
        // Each type's builder is wrapped in a launcher labelled with the guide key. The returned
        // controller is what tryShowGuide later shows.
        return GuideLauncher.with(act)
            .setLabel(label)
            .alwaysShow(true)
            .addPage(builder)
            .build()
    }


    private fun updateGuide(type: Int, touch: Boolean = true) {
        // Types outside allGuides and guides already marked shown are ignored, so no controller is
        // built for them.
        if (type !in allGuides) return
        val guideKey = guideKeyName(type)
        if (SpUtils.get(guideKey, false)) return
        // A controller is built once per type and reused until it is removed.
        if (guideControllers[type] == null) {
            createGuideView(type, guideKey)?.let {
                guideControllers[type] = it
            }
        }
        // touchGuide passes false so it does not re-enter itself. requestGuide passes true so a
        // newly built guide gets a chance to show.
        if (touch) {
            touchGuide()
        }
    }

    /**
     * Counts any BaseDialogFragment still added to the activity's fragment manager.
     */
    private fun hasGuideDialogShowing(): Boolean {
        // A true result makes the delayed pass in touchGuide stop entirely, including the pop-up
        // and upgrade steps.
        if (homeAct == null) return false
        return homeAct!!.supportFragmentManager.fragments.any {
            it is BaseDialogFragment && it.isAdded
        }
    }

    // 首页广告弹窗，同一弹窗每天只展示一次
    private fun tryShowAdPop(): Boolean {
        if (homeAct == null) return false
        // With no pop configured this returns false, and the caller moves on to the upgrade
        // dialog.
        val pop = getHomeConfig2().value?.pop ?: return false
        val saved = getSticky("home_advertise_pop", "")
        // An unreadable stored record counts as none, so the pop-up is shown and the record
        // rewritten.
        val lastPop: PopConfig? = try {
            GsonHelper.getGson().fromJson(saved, PopConfig::class.java)
        } catch (e: Exception) {
            null
        }
        // Only the same id read on the same formatted day suppresses it, and a new id shows at
        // once. Example: id 7 read at 09:00 and asked again at 21:00 the same day returns false;
        // the next morning it shows.
        if (lastPop?.lastReadTime != null && lastPop.id == pop.id) {
            if (isSameDay(lastPop.lastReadTime!!, System.currentTimeMillis())) {
                return false
            }
        }
        // The config object itself is stamped with the read time before it is saved and passed to
        // the dialog as its argument.
        pop.lastReadTime = System.currentTimeMillis()
        val json = GsonHelper.toJson(pop)
        putIfSticky("home_advertise_pop", json)
        val dialog = AdvertisePopDialog()
        dialog.arguments = Bundle().apply {
            putString("extras_arg", json)
        }
        dialog.show(homeAct!!)
        return true
    }

    private fun isSameDay(first: Long, second: Long): Boolean {
        // Two timestamps count as the same day when DateUtils.formatDay yields equal strings.
        return DateUtils.formatDay(first) == DateUtils.formatDay(second)
    }

    fun setUpgradeDialog(dialog: Dialog) {
        // The dialog is held, not shown. touchGuide shows it once, only when no guide or pop-up
        // took the screen, then clears it.
        upgradeDialog = dialog
        touchGuide()
    }

    fun requestGuide(type: Int) {
        updateGuide(type, true)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val vm = homeAct?.getViewModel(HomeNavPagerVM::class.java)
        if (vm != null) {
            homeAct?.observeData(vm.currentTab()) { id ->
                val mainIndex = vm.tabIndex("main")
                // A null tab id also counts as leaving the main tab. The first showing guide is
                // dismissed, which also marks it shown, and the loop stops there.
                if (id == null || id != mainIndex) {
                    allGuides.forEach { type ->
                        if (guideControllers[type]?.isShowing() == true) {
                            dismissGuide(type)
                            return@observeData
                        }
                    }
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each return to the activity re-runs the check, so a guide blocked earlier by a dialog or
        // another guide can appear later.
        touchGuide()
    }

    fun enableTouchGuide() {
        // Until this is called, touchGuide still builds controllers but never shows anything.
        canGuide = true
        touchGuide()
    }

    fun touchGuide() {
        if (homeAct == null) return
        updateGuide(9, false)
        updateGuide(8, false)
        updateGuide(5, false)
        updateGuide(6, false)
        if (!canGuide) {
            return
        }
        coroutineScope.launch {
            // The checks run after the 800 ms wait, so they see the screen as it is then. Each
            // early return ends this pass until the next touchGuide call.
            delay(800)
            // 正在展示Dialog
            var needBreak = hasGuideDialogShowing()
            if (needBreak) {
                return@launch
            }
            // guide_write 未标记时不展示引导
            needBreak = !SpUtils.get("guide_write", false)
            if (needBreak) {
                return@launch
            }
            // 引导在显示中
            needBreak = hasActiveGuide()
            if (needBreak) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                // Guides are tried in allGuides order (publish, mission, discover, house), and the
                // loop stops at the first one shown.
                for (type in allGuides) {
                    if (tryShowGuide(type)) break
                }

                // These steps run only when the page is not visible and no guide is up. Each runs
                // only if the one before it showed nothing.
                if (homeAct?.isPageVisible() != true && !hasActiveGuide()) {
                    if (!tryShowAdPop()) {
                        if (upgradeDialog != null) {
                            upgradeDialog?.show()
                            // Cleared after showing, so the upgrade dialog appears only once.
                            upgradeDialog = null
                        } else {
                            homeAct?.let { act ->
                                val router = ARouter.getInstance().build("/message/router")
                                    .navigation() as IMessageRouter
                                // When notifications are off, the event is logged only while the
                                // stored flag is false. The flag is set right before logging, so
                                // later passes skip it.
                                if (!router.checkNotification(act)) {
                                    getAndLog("statistics_notify_notice", false).not()
                                        .let { enanbe ->
                                            if (enanbe) {
                                                putUserLogged("statistics_notify_notice", true)
                                                logEvent("ZY0028")
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun dismissGuide(type: Int) {
        val guideKey = guideKeyName(type)
        // Marking the key here means a guide closed this way, including by a tab change, never
        // returns.
        if (SpUtils.get(guideKey, false).not()) {
            SpUtils.put(guideKey, true)
        }
        // 当更新指引后移除指引
        guideControllers.remove(type)?.dismiss()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A home destroyed after a newer one took over (a relaunch) leaves the newer one's guides.
        if (owner !== homeAct) return owner.lifecycle.removeObserver(this)
        // Only the children are cancelled, so the scope stays usable if init later attaches a new
        // activity to this instance.
        coroutineScope.coroutineContext.cancelChildren()
        guideControllers.clear()
        upgradeDialog = null
        homeAct?.lifecycle?.removeObserver(this)
        // With homeAct null, touchGuide, createGuideView and tryShowAdPop return early until init
        // supplies a new activity.
        homeAct = null
    }
}
