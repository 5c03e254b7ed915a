/*
 * Builds a two-page discovery screen out of a ViewPager whose pages are child controllers, with
 * TextView tabs kept in `tabs` and the selected tab held in DiscoverVM. onInitView fills `tabs`
 * first, based on the user's teenager status, because the adapter's page count and `setTabCount`
 * both read it; it then binds the pager, the tab styling and the header buttons. observeData
 * reacts to tab changes, user info, music playback and the interface-shown flag, and these drive
 * the page tracking and the light or dark header theme. On every resume the current tab is
 * reported as entered again, and intent extras may switch the tab or play the island animation on
 * the world page.
 */
package com.quanetia.xindao.sea.discover

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.isRecommendMode
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeValue
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.bindClick
import com.quanetia.ui.viewpager.ControllerPagerAdapter
import com.quanetia.ui.viewpager.setControllerAdapter
import com.quanetia.util.ToastUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.pager.bindTabs
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.route.path.MusicNavigator
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.getUserInfoLive
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.sea.R
import com.quanetia.xindao.scenes.discover.wolrd.WorldVC
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import state.ChatMusicState
import app.state.MusicPlaybackState
import com.quanetia.cookielib.arch.view.ViewElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance

/// 发现页
class DiscoverVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_sea_vc_discover) {

    private val discoverVM by lazy { getViewModel(DiscoverVM::class.java) }

    /**
     * Obtained from the activity rather than this controller, so it is shared with other
     * controllers of the same activity.
     */
    private val statusVM by lazy { activity.getViewModel(StatusListenerVM::class.java) }

    /**
     * Route-provided controllers, created on first access with this controller as parent.
     */
    private val articleVC: ViewController by lazy {
        (ARouter.getInstance().build("/article/vc_paper").navigation() as ViewControllerProvider)
            .create(this)
    }

    private val groupVC: ViewController by lazy {
        (ARouter.getInstance().build("/im/vc_match_rooms").navigation() as ViewControllerProvider)
            .create(this)
    }

    private val adminGroupVC: ViewController by lazy {
        (ARouter.getInstance().build("/im/vc_rooms").navigation() as ViewControllerProvider)
            .create(this)
    }

    private val worldVC by lazy { WorldVC(this) }
    private val bgCoverVC by lazy { VpBgCoverVC(this) }

    private val viewPagerAdapter by lazy {
        object : ControllerPagerAdapter() {
            /**
             * With a single tab every position gets articleVC; otherwise the key at the position
             * decides, so a position whose key is "group" gets userGroupVC and any other key gets
             * worldVC.
             */
            override fun createController(position: Int, controllerId: String): ViewController {
                return when {
                    tabs.size == 1 -> articleVC
                    discoverVM.tabKeys[position] == "group" -> userGroupVC
                    else -> worldVC
                }
            }

            override fun getItemCount(): Int = tabs.size
        }
    }

    /**
     * Order here defines page positions; filled only while empty so a repeated onInitView does not
     * duplicate entries.
     */
    private val tabs = arrayListOf<TextView>()

    /**
     * Re-evaluated on every access from the current user info: groupAdminRole 1 picks
     * adminGroupVC, anything else, including no user, picks groupVC.
     */
    private val userGroupVC: ViewController
        get() = if (getUserInfo()?.groupAdminRole == 1) adminGroupVC else groupVC

    /**
     * 根据音乐播放状态和主题更新 iv_menu_music 图标
     * - 主题关闭：播放中 → scene_music_playing_light.svga；未播放 → ic_resonance_music_light_open
     * - 主题开启：播放中 → light 用 dark svga，否则 light svga；
     *   未播放 → light 用 ic_resonance_music_dark_open，否则 ic_resonance_music_light_open
     */
    private fun updateMusicIcon(playing: Boolean, light: Boolean) {
        val iv = root.findViewById<AssetsSVGAImageView>(R.id.iv_menu_music)
        // The theme check comes first, so when the theme is off the light flag is ignored
        // entirely.
        when {
            !discoverVM.isThemeEnabled() -> {
                if (playing) iv.setAssetName("scene/scene_music_playing_light.svga")
                else iv.setImageResource(R.drawable.ic_resonance_music_light_open)
            }
            playing -> iv.setAssetName(
                if (light) "scene/scene_music_playing_dark.svga"
                else "scene/scene_music_playing_light.svga"
            )
            else -> iv.setImageResource(
                if (light) R.drawable.ic_resonance_music_dark_open
                else R.drawable.ic_resonance_music_light_open
            )
        }
    }

    /**
     * Light means black tab text, a blue indicator and a selected add button; the music icon is
     * refreshed with the current playback flag so it matches the same theme.
     */
    private fun applyTheme(light: Boolean) {
        tabs.forEach { it.setTextColor(if (light) Color.BLACK else Color.WHITE) }
        root.findViewById<RView>(R.id.indicator).helper.setBackgroundColorNormal(
            if (light) 0xFF4595FF.toInt() else Color.WHITE
        )
        root.findViewById<RView>(R.id.iv_menu_add).isSelected = light
        updateMusicIcon(MusicPlaybackState.musicPlaying.value == true, light)
    }

    override fun onInitView() {
        super.onInitView()
        root.findViewById<TextView>(R.id.tab1).text = if (isRecommendMode()) "推荐" else "世界"

        // teenagerStatus 1 hides tab1 and leaves tab2 as the only tab, which makes the adapter
        // serve articleVC; the activity entry is shown only in the other branch.
        val isTeenager = getUserInfo()?.teenagerStatus == 1
        if (isTeenager) {
            root.findViewById<TextView>(R.id.tab1).makeGone()
            if (tabs.isEmpty()) {
                tabs.add(root.findViewById(R.id.tab2))
            }
            root.findViewById<TextView>(R.id.tab2).text = "心阅"
        } else {
            root.findViewById<TextView>(R.id.tab1).makeVisible()
            if (tabs.isEmpty()) {
                tabs.add(root.findViewById(R.id.tab1))
                tabs.add(root.findViewById(R.id.tab2))
            }
            root.findViewById<TextView>(R.id.tab2).text = "浮岛"
            showActivityEntry()
        }
        // Must run before the adapter and bindTabs are set up so the view model knows the tab
        // count.
        discoverVM.setTabCount(tabs.size)

        root.findViewById<ViewPager>(R.id.viewpager).setControllerAdapter(viewPagerAdapter)
        // A limit equal to the tab count keeps every page alive while the user swipes.
        root.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = tabs.size
        root.findViewById<ViewPager>(R.id.viewpager).bindTabs(
            discoverVM,
            root.findViewById<RView>(R.id.indicator),
            tabs.toTypedArray(),
            discoverVM.defaultTab(),
            this
        ) { select, tab ->
            tab.setTypeface(null, if (select) Typeface.BOLD else Typeface.NORMAL)
            // Selected tab: bold, 22dp, full opacity; others: normal, 20dp, 60% opacity.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (select) 22F else 20F)
            tab.alpha = if (select) 1f else 0.6f  //设置文字透明度
        }

        root.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Publishes the left page and swipe fraction, e.g. halfway from page 0 to page 1
                // gives (0, 0.5).
                discoverVM.pageScroll.value = position to positionOffset
            }
        })

        observe(statusVM.statusBarHeight) { height ->
            if (height >= 8) {
                root.findViewById<View>(R.id.disc_statusbar).updateLayoutParams {
                    this.height = height
                }
            }
        }
        root.findViewById<RView>(R.id.iv_menu_add).bindClick {
            val orderedGroup by getAppKodein().instance<Store<GroupInfoBean>>(tag = "ordered_group")
            val lastGroupEnd = orderedGroup.value?.startDate ?: 0L
            // Blocks the router when a start date is set and it is at most 6 hours (21,600,000 ms)
            // after server time, e.g. a start 2 hours ahead gives 7,200,000 and shows the toast; a
            // start already past gives a negative difference and is blocked too.
            if (lastGroupEnd > 0L && lastGroupEnd - getTimeProvider2().serverTime <= 6L * 3600 * 1000) {
                ToastUtils.showText("你的主题浮岛即将开始，请做好准备")
                return@bindClick
            }
            (ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter)
                .open(activity, true)
            // Logged only when the router was actually opened.
            logEvent("GMH0044")
        }
        root.findViewById<AssetsSVGAImageView>(R.id.iv_menu_music).bindClick {
            MusicNavigator.open(activity)
            logEvent("GMH0048")
        }
        bgCoverVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_bgcover))
    }

    private fun showActivityEntry() {
        val fl = root.findViewById<FrameLayout>(R.id.fl_activity)
        // Only attaches when the container is empty, so repeated calls do not stack entries.
        if (fl.childCount == 0) {
            (ARouter.getInstance().build("/activities/entry").navigation() as ViewControllerProvider)
                .create(this)
                .attachTo(root.findViewById<FrameLayout>(R.id.fl_activity))
        }
    }

    override fun observeData() {
        super.observeData()
        observeValue(discoverVM.selectedTab, object : ValueObserver<Int?>() {
            override fun onValueChanged(oldValue: Int?, newValue: Int?) {
                // On a real change the old tab is tracked as left before the new one is entered,
                // and interfaceShown is cleared; an unchanged value skips both.
                if (oldValue != newValue) {
                    selectTab(oldValue, false)
                    selectTab(newValue, true)
                    discoverVM.interfaceShown().clear()
                }
                // Every index except the world tab's turns chat music off; the world tab leaves it
                // as it is.
                when (newValue) {
                    discoverVM.getTabIndex("world") -> {}
                    discoverVM.getTabIndex("group") ->
                        ChatMusicState.getMusicOn().value = false
                    else -> ChatMusicState.getMusicOn().value = false
                }
            }
        })
        observe(getUserInfoLive()) {
            // Visible only when groupOwnerAuth is exactly true; a null user or null flag hides the
            // button.
            root.findViewById<RView>(R.id.iv_menu_add)
                .visibility = if (it?.groupOwnerAuth != true) View.GONE else View.VISIBLE
        }

        // Uses interfaceShown as the light flag, matching what applyTheme passes.
        observe(MusicPlaybackState.musicPlaying) { playing ->
            updateMusicIcon(playing == true, discoverVM.interfaceShown().value == true)
        }
        observe(discoverVM.interfaceShown()) { isShown ->
            if (discoverVM.isThemeEnabled()) {
                applyTheme(isShown == true)
            } else {
                // 皮肤未开：强制恢复默认视觉
                applyTheme(false)
            }
        }
    }

    override fun onRelease() {
        super.onRelease()
        // Removes every listener on the pager, not only the scroll listener added in onInitView.
        root.findViewById<ViewPager>(R.id.viewpager)?.clearOnPageChangeListeners()  //清除所有曾经注册过的PagerChangeListener
    }

    private fun selectTab(index: Int?, enter: Boolean) {
        when (index) {
            // Only the world and group indexes are tracked; any other index does nothing. The
            // group case goes through userGroupVC, so it tracks whichever group controller the
            // user's current role selects.
            discoverVM.getTabIndex("world") -> if (enter) worldVC.trackPageStart() else worldVC.trackPageEnd()
            discoverVM.getTabIndex("group") -> (userGroupVC as BaseViewController).let { if (enter) it.trackPageStart() else it.trackPageEnd() }
        }
    }

    /**
     * Enter is reported here again on every resume, not only when the tab changes.
     */
    override fun onResume() {
        super.onResume()
        // 重新上报当前页 enter
        selectTab(discoverVM.selectedTab.value, true)
        islandAnim()
    }

    /** 根据 intent 中的 extras_style / extras_data 切换 tab，并播放浮岛动效 */
    private fun islandAnim() {
        // Runs in lifecycleScope after a 100 ms delay, so the intent is read after the resume has
        // finished.
        lifecycleScope.launch {
            delay(100)
            val style = activity.intent?.getIntExtra("extras_style", 0) ?: 0
            // A missing or non-positive style only switches to the tab named by extras_data when
            // that is a known key; the extra is removed so later resumes do not switch again.
            if (style <= 0) {
                val tab = activity.intent?.getStringExtra("extras_data")
                if (tab in discoverVM.tabKeys) {
                    activity.intent.removeExtra("extras_data")
                    discoverVM.switchTab(tab!!)
                }
                return@launch
            }
            // 消费参数
            activity.intent?.removeExtra("extras_style")
            // 跳世界页
            discoverVM.switchTab("world")
            worldVC.showIsland()
            // Style 2 hides the island again after 260 ms; any other positive style leaves it
            // shown.
            if (style == 2) {
                delay(260)
                withContext(Dispatchers.Main) {
                    worldVC.hideIsland()
                }
            }
        }
    }

    /**
     * Registered under this route; the parent must be a KodeinViewElement, and the route arguments
     * are copied into the new controller's arguments.
     */
    @Route(path = "/sea/vc_discover")
    class Provider : ViewControllerProvider() {
        override fun onCreateController(parent: ViewElement, args: Bundle): ViewController {
            val controller: ViewController = DiscoverVC(parent as KodeinViewElement)
            controller.getArguments().putAll(args)
            return controller
        }
    }
}
