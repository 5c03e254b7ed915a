/*
 * Hosts the resonance home screen: it embeds market, daily-challenge, mail and treasure child
 * fragments, drives a nested navigation host and redraws its layered weather backgrounds.
 * Latest-resonance responses arrive through RsnEvents.latestResonance(). Loads are started from
 * onStart, from rsnPageVm.refreshEvent() and from a successful publish result, and all of them go
 * through the same refreshTask. A response whose id has not been recorded before triggers a
 * recenter, a halo animation and scene music before it reaches the page view model.
 * navPagerVm.haloLock() is set when a publish succeeds, and it is cleared when the halo ends or
 * when no halo plays.
 */
package com.quanetia.xindao.resonance

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.AnimatorBinder
import com.quanetia.animator.ViewFades
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.ui.clicks
import com.quanetia.util.json.TypeRef
import com.quanetia.widgets.scroll.MHorizontalScrollView
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.group.SceneMusicMeta
import com.quanetia.xindao.entity.group.rsnEnvSceneBean
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.utils.ContextUtils
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.feature.base.weather.GlobalWeather
import com.quanetia.xindao.ui.home.view.AutoFixedImageView
import com.quanetia.xindao.resonance.frag.LoadStateHandler
import com.quanetia.xindao.resonance.frag.RsnPageVM
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.event.EventBusHolder
import com.quanetia.xindao.route.event.FollowEvents
import com.quanetia.xindao.route.event.PublishEvents
import com.quanetia.xindao.route.event.RsnEvents
import com.quanetia.xindao.route.path.RsnMailPath
import com.quanetia.xindao.route.router.IResonanceRouter
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.RsnRespUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class HomeMainRsnFrag : BaseFragment() {

    /**
     * ARouter resolves this path to the provider, and SimpleFragmentProvider builds a
     * HomeMainRsnFrag instance from the class object.
     */
    @Route(path = "/resonance/main_frag")
    class Provider : SimpleFragmentProvider<HomeMainRsnFrag>(HomeMainRsnFrag::class.java)

    /**
     * 回应主页controller类
     */
    private val rsnPageVm by lazy { LiveDataBinder.viewModel(parentOwner(), RsnPageVM::class.java) }
    private val navPagerVm by lazy { LiveDataBinder.viewModel(parentOwner(), HomeNavPagerVM::class.java) }
    private val rsnWeatherVm by lazy { LiveDataBinder.viewModel(parentOwner(), RsnWeatherVM::class.java) }

    /**
     * Built on first access, through the route provider with parentOwner() as owner, so the
     * embedded fragment is only created when loadFragment asks for it.
     */
    private val marketFrag by lazy {
        val provider = ARouter.getInstance().build("/market/entryFrag").navigation() as FragmentProvider
        provider.create(parentOwner())
    }

    private val dailyChallengeFrag by lazy {
        val provider = ARouter.getInstance().build("/daily_challenge/entryFrag").navigation() as FragmentProvider
        provider.create(parentOwner())
    }

    /**
     * 获取最新回应同步任务队列
     */
    private val refreshTask by lazy {
        // 获取最新回应
        SafeTask<Int>(this, LoadStateHandler(rsnPageVm))
    }

    /**
     * Set by the first response that does not play a halo. It is never cleared for the life of
     * this instance.
     */
    private val dataLoadedFlag by lazy { AtomicBoolean() }

    /**
     * True while a halo is in progress, so a second halo cannot start. It is cleared when the halo
     * finishes, on the early exit and in onDestroyView.
     */
    private val haloShownFlag by lazy { AtomicBoolean() }

    /**
     * One view per fragment instance, reused across view recreations, which is why onDestroyView
     * detaches it from the root. With loops = 1, each playAsset call plays the animation once.
     */
    private val haloView by lazy {
        AssetsSVGAImageView(requireContext()).apply {
            loops = 1
        }
    }

    private val maxAlpha = 102 // 40%
    /**
     * Each animated value becomes black with that alpha. For example, 102 shl 24 = 0x66000000,
     * which is about 40% opaque black on fl_page_content.
     */
    private val alphaAnimator = ValueAnimator.ofInt(0, maxAlpha).apply {
        duration = 300
        AnimatorBinder.bindUpdate(this, this@HomeMainRsnFrag) {
            val bgColor = it shl 24
            view?.findViewById<FrameLayout>(R.id.fl_page_content)
                ?.setBackgroundColor(bgColor)
        }
    }

    /**
     * Makes sure the one-shot centering layout listener is registered only once per fragment
     * instance.
     */
    private val scrollInitFlag = AtomicBoolean()
    private val statusListenerVm by lazy { getViewModel(StatusListenerVM::class.java) }
    private var weatherType: WeatherType? = null
    /**
     * Counts global layout passes in setupScrollListener and is reset to 0 each time that listener
     * is installed.
     */
    private val scrollCounter by lazy { AtomicInteger() }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        ContextUtils.loadFragment(this, R.id.frag_market) {
            marketFrag
        }

        ContextUtils.loadFragment(this, R.id.frag_tent) {
            dailyChallengeFrag
        }

        initNavController()

        // Two paths. A valid response whose id is new in markDialogShown plays the full halo
        // sequence. Any other response, including null or invalid ones, only releases the halo
        // lock and may be consumed once.
        LiveDataBinder.observe(this, RsnEvents.latestResonance()) { resp: LatestResonancesResp? ->
            if (RsnRespUtil.isValid(resp) && !markDialogShown(resp!!)) {
                // The order matters. Recenter first so the halo is seen over the centered scene.
                // showHaloAnim suspends for about 3.2 s, so the resonance is consumed and music is
                // picked only after the halo ends. If the halo is skipped, they run at once.
                lifecycleScope.launch {
                    rsnPageVm.recenterEvent().emit(true)
                    showHaloAnim()
                    showResonance(resp)
                    pickSceneMusic()
                }
                // Called on both paths, before the launched coroutine gets to consume the
                // response.
                rsnPageVm.onLatestReceived()
                return@observe
            }
            rsnPageVm.onLatestReceived()
            // If no halo is playing, nothing else would clear the lock set by a publish, so it is
            // released here.
            if (!haloShownFlag.get()) navPagerVm.haloLock().set(false)
            // Only the first ordinary response is shown per fragment instance. The flag is never
            // reset, so later non-halo responses are not shown again; with no halo playing, they
            // release the lock that a publish set.
            if (!dataLoadedFlag.getAndSet(true)) {
                lifecycleScope.launch {
                    showResonance(resp)
                }
            }
        }

        LiveDataBinder.observe(this, FollowEvents.followChanged()) {
            rsnPageVm.updateFollows(it)
        }

        // Forced recenter: it scrolls at once if the scroll view has already been measured.
        LiveDataBinder.observe(this, rsnPageVm.recenterEvent()) {
            scrollToCenter(true)
        }

        LiveDataBinder.observe(this, rsnPageVm.refreshEvent()) {
            val rsnRsp = ARouter.getInstance().build("/resonance/router").navigation() as IResonanceRouter
            rsnRsp.loadLatest(refreshTask)
        }

        // Only a successful result (first == true) whose third value is 1 starts the halo flow.
        // Every other combination is ignored.
        LiveDataBinder.observe(this, PublishEvents.rsnResult()) {
            if (it.first) {
                when (it.third) {
                    1 -> {
                        navPagerVm.haloLock().set(true)
                        // Returns to the scene page before reloading, so the halo and recenter
                        // that follow happen on that page.
                        ensureSceneNav()
                        val rsnRsp = ARouter.getInstance().build("/resonance/router").navigation() as IResonanceRouter
                        rsnRsp.loadLatest(refreshTask)
                    }
                }
            }
        }

        LiveDataBinder.observe(this, GlobalWeather.getWeatherPair()) {
            // The transition plays only when a previous weather is known and differs. The first
            // emission leaves weatherType null and skips it.
            weatherType?.run {
                if (it.curWeather != this) {
                    requireView().findViewById<AssetsSVGAImageView>(R.id.bg_transition)
                        .playAsset("sail/bg_sail_changed.svga")
                }
            }
            weatherType = it.curWeather
            val info = rsnWeatherVm.getBackground(it.curWeather)
            // The sea view is cleared before the new asset plays, so no frame of the old animation
            // remains.
            requireView().findViewById<AssetsSVGAImageView>(R.id.back_sea).setImageResource(0)
            requireView().findViewById<AutoFixedImageView>(R.id.back_content).setBgRes(info.first)
            requireView().findViewById<AssetsSVGAImageView>(R.id.back_sea).playAsset(info.second)
            // A null or empty overlay asset clears all three weather layers. Otherwise the same
            // asset plays on all three.
            if (info.third.isNullOrEmpty()) {
                getWeatherViews().forEach {
                    it.setImageResource(0)
                }
            } else {
                getWeatherViews().forEach {
                    it.playAsset(info.third)
                }
            }
            applyWeatherBackground(it.curWeather)
        }

        LiveDataBinder.observe(this, rsnWeatherVm.bgColor) {
            view?.findViewById<FrameLayout>(R.id.fl_rsn_root)?.setBackgroundColor(it)
        }

        EventTracker.track("GH00010")
    }

    /**
     * Requests the latest resonance every time the fragment starts, so returning to the screen
     * refreshes it.
     */
    override fun onStart() {
        super.onStart()
        val rsnRsp = ARouter.getInstance().build("/resonance/router").navigation() as IResonanceRouter
        rsnRsp.loadLatest(refreshTask)
    }

    override fun onPause() {
        super.onPause()
        // Stops the weather transition animation while the fragment is paused.
        requireView().findViewById<AssetsSVGAImageView>(R.id.bg_transition).setImageResource(0)
    }

    override fun getLayoutId() = R.layout.mdr_resonance_act_main

    fun statusBarStyle() = 3

    /**
     * The three weather overlay layers, looked up again on each call from the current view.
     */
    private fun getWeatherViews() = arrayOf<AssetsSVGAImageView>(
        requireView().findViewById<AssetsSVGAImageView>(R.id.back_weather1),
        requireView().findViewById<AssetsSVGAImageView>(R.id.back_weather2),
        requireView().findViewById<AssetsSVGAImageView>(R.id.back_weather3)
    )

    private fun createRsnMailFrag() = ARouter.getInstance().build("/home/frag_rsnmail").navigation().let {
        (it as FragmentProvider).create(parentOwner())
    }

    private fun createTreasureFrag() = ARouter.getInstance().build("/home/frag_rsnTreasure").navigation().let {
        (it as FragmentProvider).create(parentOwner())
    }

    /**
     * Listens to the nested NavHostFragment, so page changes drive the member fade and the
     * background dim.
     */
    private fun initNavController() {
        val childNavHostFragment =
            childFragmentManager.findFragmentById(R.id.frag_page_nav) as NavHostFragment
        childNavHostFragment.navController.addOnDestinationChangedListener(::onDestinationChanged)
    }

    /**
     * On the scene page, members fade in and the dim animates 40% → 0. On any other page, members
     * fade out and the dim animates 0 → 40%.
     */
    private fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.frag_rsn_scene) {
            val members = requireView().findViewById<FragmentContainerView>(R.id.frag_members)
            members.clearAnimation()
            ViewFades.fadeIn(members, 0f) {
                ViewVisibility.visible(requireView().findViewById<FragmentContainerView>(R.id.frag_members))
            }
            animateBackgroundAlpha(false)
        } else {
            val members = requireView().findViewById<FragmentContainerView>(R.id.frag_members)
            members.clearAnimation()
            ViewFades.fadeOut(members, 0f) {
                ViewVisibility.invisible(requireView().findViewById<FragmentContainerView>(R.id.frag_members))
            }
            animateBackgroundAlpha(true)
        }
        // The index posted for other observers: scene → 0, my mood → 1, and any other destination
        // → 2.
        val pageIndex = when (destination.id) {
            R.id.frag_rsn_scene -> 0
            R.id.frag_rsn_my_mood -> 1
            else -> 2
        }
        navPagerVm.rsnPageIndex().post(pageIndex)
    }

    private fun setupScrollListener() {
        scrollCounter.set(0)
        // 监听nav布局移动，调整位置
        requireView().findViewById<FragmentContainerView>(R.id.frag_page_nav).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val navView = view?.findViewById<FragmentContainerView>(R.id.frag_page_nav) ?: return
                    // getAndIncrement returns 0 to 9 over ten passes, so the listener removes
                    // itself on the tenth pass at the latest, or earlier once the nav container
                    // has a positive top. Only a positive top is reported.
                    if (scrollCounter.getAndIncrement() > 8 || navView.top > 0) {
                        navView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (navView.top > 0) {
                            statusListenerVm.updateNavTop(navView.top)
                        }
                    }
                }
            })
    }

    private fun initChildFragments() {
        // Committing into childFragmentManager requires the fragment to be attached.
        if (!isAdded) return

        // 事务仅在需要添加子页面时才创建
        val transaction by lazy { childFragmentManager.beginTransaction() }
        var needCommit = false

        // A container that already holds a fragment is left alone, so recreating the view does not
        // add duplicates. The lazy transaction is only begun if at least one add is needed.
        if (childFragmentManager.findFragmentById(R.id.frag_pop_mail) == null) {
            transaction.add(R.id.frag_pop_mail, createRsnMailFrag())
            needCommit = true
        }
        if (childFragmentManager.findFragmentById(R.id.frag_lovescore) == null) {
            transaction.add(R.id.frag_lovescore, createTreasureFrag())
            needCommit = true
        }
        if (needCommit) {
            // Allows the commit even after the state has been saved, at the cost of possibly
            // losing it on restore.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        setupScrollListener()
        initChildFragments()
        // Not forced: it only installs the one-time layout listener that centers once the views
        // are measured.
        scrollToCenter(false)

        requireView().findViewById<View>(R.id.rsn_clickmail)
            .clicks {
                RsnMailPath.open()
                EventTracker.track("GH0011")
            }
        requireView().findViewById<View>(R.id.rsn_clickhouse)
            .clicks {
                navPagerVm.openHouse()
                EventTracker.track("GH0012")
            }
    }

    // 检测上次是否显示过,如果没显示过就保存; 显示过返回true,没显示过返回false
    private fun markDialogShown(resp: LatestResonancesResp): Boolean {
        // A persisted list of response ids already shown, starting empty when nothing is stored
        // yet.
        val dialogShowList = KeyValueStorage.getObject(
            "resonance_dialog_show2",
            object : TypeRef<ArrayList<String>>() {}
        ) ?: arrayListOf()
        val shown = dialogShowList.contains(resp.id)
        // The first sighting of an id records it and returns false, so the halo plays. Later
        // sightings return true.
        if (!shown) {
            dialogShowList.add(resp.id!!)
            // The list is capped at 100 entries. Adding a 101st id drops the oldest, so a very old
            // id could play its halo again.
            if (dialogShowList.size > 100) dialogShowList.removeAt(0)
            KeyValueStorage.putObject("resonance_dialog_show2", dialogShowList)
        }
        return shown
    }

    private fun pickSceneMusic() {
        // No music is chosen while music is paused or while the app is in a sub-scene.
        if (EventBusHolder.musicPaused().value == true) return
        if (EventBusHolder.inSubScene()) return

        val totalMusic by EventTracker.appDi().instance<Store<SceneMusicMeta>>(tag = "music_list")
        val musicList = totalMusic.value?.musicList
            ?.filter {
                // Keeps the tracks whose weathTypes include the current weather's wkey. With no
                // current weather, -1 is looked up instead.
                it.weathTypes?.contains(GlobalWeather.getCurrentWeather()?.wkey ?: -1) == true
            }

        // Falls back to rsnEnvSceneBean when no list is loaded or no track matches. Otherwise one
        // matching track is chosen at random.
        val sceneMusicCond = if (musicList.isNullOrEmpty()) rsnEnvSceneBean else musicList.random()

        EventBusHolder.sceneMusic().emit(0 to sceneMusicCond)
    }

    /**
     * 确保退出详情页
     */
    private fun ensureSceneNav() {
        val childNavHostFragment =
            childFragmentManager.findFragmentById(R.id.frag_page_nav) as NavHostFragment
        val navController = NavHostFragment.findNavController(childNavHostFragment)
        // Pops only one level, so this returns to the scene page only if it sits directly beneath.
        if (navController.currentDestination?.id != R.id.frag_rsn_scene) {
            navController.popBackStack()
        }
    }

    private suspend fun showResonance(rsp: LatestResonancesResp?) {
        rsnPageVm.consumeLatest(rsp)
    }

    /**
     * Both paths scroll horizontally to the middle of the background. For example, a content width
     * of 3000 and a scroll width of 1080 give offsetX = (3000 - 1080) / 2 = 960.
     */
    private fun scrollToCenter(force: Boolean) {
        if (!scrollInitFlag.getAndSet(true)) {
            val rootScroll = requireView().findViewById<MHorizontalScrollView>(R.id.hsl_rsn_root)
            rootScroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollView = view?.findViewById<MHorizontalScrollView>(R.id.hsl_rsn_root) ?: return
                    // The listener is removed on its first call, so it centers only once after
                    // layout.
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val offsetX =
                        (requireView().findViewById<AutoFixedImageView>(R.id.back_content).measuredWidth - scrollView.width) / 2
                    scrollView.scrollTo(offsetX, 0)
                }
            })
        }
        if (force) {
            val rootScroll = requireView().findViewById<MHorizontalScrollView>(R.id.hsl_rsn_root)
            // A zero measured width means layout has not run yet, so the forced scroll is skipped
            // and left to the layout listener.
            if (rootScroll.measuredWidth > 0) {
                val offsetX =
                    (requireView().findViewById<AutoFixedImageView>(R.id.back_content).measuredWidth - rootScroll.width) / 2
                rootScroll.scrollTo(offsetX, 0)
            }
        }
    }

    /**
     * 光圈动画处理
     */
    private suspend fun showHaloAnim() {
        // A coroutine can resume after the fragment has been detached, so requireView would fail
        // without this check.
        if (!isAdded) return

        // getAndSet sets the guard and checks it in one step, so a concurrent second call returns
        // at once.
        if (haloShownFlag.getAndSet(true)) return
        if (haloView.parent == requireView().findViewById<FrameLayout>(R.id.fl_rsn_root)) {
            navPagerVm.haloLock().set(false)
            haloShownFlag.set(false)
            return
        }

        (haloView.parent as? ViewGroup)?.removeView(haloView)
        Timber.d("halo--show")
        requireView().findViewById<FrameLayout>(R.id.fl_rsn_root)!!
            .addView(
                haloView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        // 拦截光圈下方的点击
        haloView.setOnClickListener { }
        // 播放svga
        haloView.playAsset("resonance/appear_shine_halo.svga")
        // Waits long enough for the halo animation to play through before it is hidden and the
        // lock and flag are cleared.
        delay(3_200)
        withContext(Dispatchers.Main) {
            Timber.d("halo--end")
            ViewVisibility.hide(haloView)
            navPagerVm.haloLock().set(false)
            haloShownFlag.set(false)
        }
    }

    /**
     * 背景透明度动画 进入详情页时
     */
    private fun animateBackgroundAlpha(isApply: Boolean) {
        // Cancelling first lets a quick page switch restart the fade from the new range, without
        // finishing the old one.
        alphaAnimator.cancel()
        if (isApply) {
            alphaAnimator.setIntValues(0, maxAlpha) // 0 -> 40%
        } else {
            alphaAnimator.setIntValues(maxAlpha, 0) // 40% -> 0
        }
        alphaAnimator.start()
    }

    /**
     * 根据天气切换背景
     */
    private fun applyWeatherBackground(weather: WeatherType) {
        requireView().findViewById<AssetsSVGAImageView>(R.id.asi_house).run {
            // The static placeholder is set first. The living-room animation plays over it only
            // when a non-empty path exists for this weather.
            setImageResource(WeatherResources.holderResId(weather))
            WeatherResources.livingRoomSvgaPath(weather)?.takeIf { it.isNotEmpty() }?.let { playAsset(it) }
        }
        val covers = rsnPageVm.houseCovers(weather)
        // In the covers pair, first is the house-cover asset and second is the full-screen cover.
        // A null pair or an empty asset clears and hides that layer.
        if (!covers?.first.isNullOrEmpty()) {
            ViewVisibility.visible(requireView().findViewById<AssetsSVGAImageView>(R.id.bg_house_cover))
            requireView().findViewById<AssetsSVGAImageView>(R.id.bg_house_cover).playAsset(covers?.first)
        } else {
            requireView().findViewById<AssetsSVGAImageView>(R.id.bg_house_cover).setImageResource(0)
            ViewVisibility.gone(requireView().findViewById<AssetsSVGAImageView>(R.id.bg_house_cover))
        }
        if (!covers?.second.isNullOrEmpty()) {
            ViewVisibility.visible(requireView().findViewById<AssetsSVGAImageView>(R.id.bg_full_cover))
            requireView().findViewById<AssetsSVGAImageView>(R.id.bg_full_cover).playAsset(covers?.second)
        } else {
            requireView().findViewById<AssetsSVGAImageView>(R.id.bg_full_cover).setImageResource(0)
            ViewVisibility.gone(requireView().findViewById<AssetsSVGAImageView>(R.id.bg_full_cover))
        }
        // The shelf fire is only shown for NIGHT_SNOW. Every other weather clears and hides it.
        if (weather == WeatherType.NIGHT_SNOW) {
            ViewVisibility.visible(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_shelf_fire))
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_shelf_fire).playAsset(
                "resonance/fire_shelf.svga"
            )
        } else {
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_shelf_fire).setImageResource(0)
            ViewVisibility.gone(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_shelf_fire))
        }
        // A null resource from fireLandRes clears and hides the fire-land image.
        rsnPageVm.fireLandRes(weather)?.let {
            ViewVisibility.visible(requireView().findViewById<ImageView>(R.id.iv_fire_land))
            requireView().findViewById<ImageView>(R.id.iv_fire_land).setImageResource(it)
        } ?: let {
            requireView().findViewById<ImageView>(R.id.iv_fire_land).setImageResource(0)
            ViewVisibility.gone(requireView().findViewById<ImageView>(R.id.iv_fire_land))
        }
    }

    override fun onDestroyView() {
        // Detaches the shared halo view and clears its guard, so the next view can attach it again
        // and play.
        requireView().findViewById<FrameLayout>(R.id.fl_rsn_root).removeView(haloView)
        haloShownFlag.set(false)
        super.onDestroyView()
    }
}
