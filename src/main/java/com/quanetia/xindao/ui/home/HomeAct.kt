/*
 * Runs the routed home screen. It lays out cat, table, window and event animations over a
 * background, wires the buttons and a side drawer, and binds them to HomeViewModel and
 * UserViewModel. Both view models come from the DI modules imported in initKodeinModule. initData
 * attaches them to the lifecycle, sizes the layout and registers the click handlers, while
 * initView registers the LiveData observers that redraw the avatar, weather, event animation,
 * badges, and reward and upgrade dialogs. Tapping the cat or the event runs clickCatEvent, which
 * shows the current event and then advances to the next one.
 */
package com.quanetia.xindao.ui.home

import android.content.DialogInterface
import android.graphics.Color
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.mikepenz.materialdrawer.util.getOptimalDrawerWidth
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.R
import com.quanetia.xindao.base.dialog.ConfirmDialog
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.base.utils.SeasonHelper
import com.quanetia.xindao.entity.app.AppInfoBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.navigateForObject
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.route.page.FeedbackNavigator
import com.quanetia.xindao.route.page.LinkNavigator
import com.quanetia.xindao.route.page.MessageNavigator
import com.quanetia.xindao.route.page.MoodNavigator
import com.quanetia.xindao.route.router.IMessageRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserManager
import com.quanetia.xindao.ui.home.model.CatEventHelper
import com.quanetia.xindao.ui.home.model.HomeCatType
import com.quanetia.xindao.ui.home.model.HomeWeather
import com.quanetia.xindao.ui.home.model.WeatherHelper
import com.quanetia.xindao.ui.home.view.AutoFixedImageView
import com.quanetia.xindao.ui.home.view.HomeTipsDialog
import com.quanetia.xindao.home.view.MineMenuItemView
import com.quanetia.xindao.ui.home.view.MoodAddView
import com.quanetia.xindao.ui.user.UserViewModel
import com.quanetia.xindao.ui.user.userModule
import com.quanetia.xindao.update.UpdateService
import com.quanetia.xindao.update.UpgradeDialog
import com.quanetia.xindao.widget.FixSVGAImageView
import com.quanetia.xindao.widget.FrameAnimationView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ruffian.library.widget.RView
import common.ktx.lifecycle.ext.observe
import common.ktx.lifecycle.ext.runDelayed
import common.ktx.lifecycle.ext.watch
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance
import util.log.Logger
import java.util.Calendar

@Route(path = "/home/main")
class HomeAct : BaseActivity() {
    override val layoutId: Int = R.layout.act_home

    /**
     * Both view models are resolved from the DI container that initKodeinModule fills with
     * homeModule and userModule.
     */
    private val userViewModel: UserViewModel by instance()
    private val homeViewModel: HomeViewModel by instance()

    /**
     * Takes the activity at construction. It later receives the mood panel, reward dialogs,
     * upgrade dialogs and guide steps.
     */
    private val homeGuide = HomeGuide(this)

    /**
     * Created only on the first changeSvgaSource call, and then reused for every SVGA decode in
     * this activity.
     */
    private val svgaExUtil by lazy { SVGAParser(this) }

    /**
     * Positions the scene once the background reports its size. Every margin here is derived from
     * that background, so the layers line up on any screen.
     */
    private fun fixSizeLayout() {
        findViewById<AutoFixedImageView>(R.id.home_background).setOnSizeListener(object :
            AutoFixedImageView.OnSizeListener {
            // mcTop becomes the cat's top margin, tableBottom becomes the window's top margin, and
            // the width of iWindow drives the ratio-based margins below.
            override fun onSizeChanged(mcTop: Int, tableBottom: Int, iWindow: Size) {
                Logger.debug("updateLayoutParams $mcTop $tableBottom $iWindow")
                findViewById<FixSVGAImageView>(R.id.home_cat).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = mcTop
                }
                findViewById<ImageView>(R.id.home_table).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // Integer truncation applies after the division. For example, a width of 1080
                    // gives 1080 / 3.67 = 294.27, so the margin is 294.
                    bottomMargin = (iWindow.width / 3.67).toInt()
                }
                findViewById<ImageView>(R.id.iv_btn_container).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // With a width of 1080: 1080 / 2.49 = 433.7, which truncates to 433.
                    bottomMargin = (iWindow.width / 2.49).toInt()
                }
                findViewById<FixSVGAImageView>(R.id.home_window).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = tableBottom
                }
                findViewById<FixSVGAImageView>(R.id.home_event).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // Uses integer arithmetic with multiplication first, so a width of 1080 gives
                    // 11880 / 72 = 165 exactly.
                    bottomMargin = iWindow.width * 11 / 72
                }
                findViewById<View>(R.id.home_guidepost).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // With a width of 1080, the bottom margin is 75 (75.6 truncated) and the left
                    // margin is 118 (118.8 truncated).
                    bottomMargin = (iWindow.width * 0.07).toInt()
                    leftMargin = (iWindow.width * 0.11).toInt()
                }
            }
        })
        findViewById<ConstraintLayout>(R.id.slider_header).updateLayoutParams {
            // The drawer header height is tied to the drawer's own width. For example, a width of
            // 600 gives a header height of 362.
            height = (getOptimalDrawerWidth(this@HomeAct) * 0.6037).toInt()
        }
    }

    private fun initClickView() {
        findViewById<ImageView>(R.id.iv_btn_publish).setOnClickListener {
            EventTracker.track("ZY0010")
            val user = UserManager.currentUser()
            // A null user passes this check. Only a user flagged as forbidden gets the toast
            // showing the ban end date, and for that user the mood panel is not opened.
            if (user?.isForbiddenPublish == true) {
                ToastUtils.showText(
                    getString(
                        R.string.mdr_forbidden_publish,
                        UserManager.currentUser()!!.publishForbidEndDate
                    )
                )
                return@setOnClickListener
            }
            findViewById<MoodAddView>(R.id.view_mood_add).show()
        }
        // Picking a mood opens the publish page for that mood and closes the panel.
        findViewById<MoodAddView>(R.id.view_mood_add).setOnMoodSelected {
            MoodNavigator.openPublish(it)
            findViewById<MoodAddView>(R.id.view_mood_add).dismiss()
        }

        findViewById<ImageView>(R.id.iv_btn_mood).setOnClickListener {
            navigation(this, "/scenes/warehouse")
            EventTracker.track("ZY0009")
        }
        findViewById<ImageView>(R.id.iv_btn_discover).setOnClickListener {
            navigation(this, "/scenes/discover")
            EventTracker.track("ZY0011")
        }

        findViewById<ImageView>(R.id.iv_btn_container).setOnClickListener(ContainerClickListener)

        findViewById<CircleImageView>(R.id.home_avatar).setOnClickListener {
            // The drawer is locked closed in initDrawerLayout, so this avatar tap is the way it
            // opens. It is opened in code rather than by swiping.
            findViewById<MaterialDrawerSliderView>(R.id.home_slider).drawerLayout?.openDrawer(
                findViewById<MaterialDrawerSliderView>(R.id.home_slider)
            )
        }

        findViewById<FixSVGAImageView>(R.id.home_event).setOnClickListener {
            clickCatEvent()
        }
        findViewById<FixSVGAImageView>(R.id.home_cat).setOnClickListener {
            clickCatEvent()
        }

        findViewById<ImageView>(R.id.home_calendar).setOnClickListener {
            // Until the view model has a weather value, taps on the calendar do nothing.
            val weather = homeViewModel.weather.value ?: return@setOnClickListener
            HomeTipsDialog(
                this,
                WeatherHelper.getDescription(weather)
            ).show()
        }

        findViewById<View>(R.id.home_guidepost).setOnClickListener {
            // When no link is cached, a request for it is made. The link is then read again, so
            // the page opens only if the link is set by this point.
            if (homeViewModel.guidepost?.link.isNullOrEmpty()) {
                homeViewModel.getGuidepostLink()
            }
            homeViewModel.guidepost?.link?.let { LinkNavigator.open(hostActivity, it) }
        }
    }


    private fun initDrawerLayout() {
        // LOCK_MODE_LOCKED_CLOSED blocks edge swipes, while openDrawer and closeDrawer calls still
        // take effect.
        findViewById<DrawerLayout>(R.id.home_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        Logger.info("getOptimalDrawerWidth: ${getOptimalDrawerWidth(this@HomeAct)}")


        findViewById<MineMenuItemView>(R.id.mine_menu_message).setOnClickListener {
            // delayCloseDrawer only schedules the close. The navigation after it runs at once, and
            // the drawer shuts 500 ms later.
            delayCloseDrawer()
            MessageNavigator.open()
            EventTracker.track("GRZY0002")
        }
        findViewById<MineMenuItemView>(R.id.mine_menu_logout).setOnClickListener {
            // GRZY0003 is tracked on every tap, including when the dialog is cancelled. GRZY0005
            // and the logout happen only on confirm.
            ConfirmDialog(
                this,
                R.string.home_logout_confirm,
                R.string.home_logout_des,
                onConfirm = {
                    userViewModel.userLogout()
                    EventTracker.track("GRZY0005")
                }).show()
            EventTracker.track("GRZY0003")
        }
        findViewById<MineMenuItemView>(R.id.mine_menu_feedback).setOnClickListener {
            delayCloseDrawer()
            // With no current user, both the nickname and the mobile number are passed as null.
            FeedbackNavigator.open(this, UserManager.currentUser()?.nickName, UserManager.currentUser()?.mobile)
            EventTracker.track("GRZY0004")
        }
        findViewById<ImageView>(R.id.slider_menu_edit).setOnClickListener {
            delayCloseDrawer()
            navigation(this, "/user/modify")
            EventTracker.track("GRZY0001")
        }
        findViewById<ConstraintLayout>(R.id.slider_header).setOnClickListener {
            delayCloseDrawer()
            EventTracker.track("ZY0003")
            // The profile page opens only when the current user has a uuid. The drawer close is
            // still scheduled either way.
            UserManager.currentUser()?.uuid?.let {
                DetailNavigator.openUser(it)
            }
        }
        findViewById<TextView>(R.id.mine_info_version).run {
            text =
                getString(
                    R.string.mine_menu_version,
                    getString(R.string.app_name),
                    "1.0.0"
                )
            setOnClickListener {
                // The result of the version check arrives through the upgradeInfo observer in
                // initView, which builds the upgrade dialog.
                homeViewModel.checkVersion()
            }
        }

    }

    /**
     * Call super first, so the base bindings exist before the home and user modules are imported.
     * The instance() properties above depend on these modules.
     */
    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)
        builder.import(homeModule)
        builder.import(userModule)
    }

    override fun initView() {
        // The mood panel is handed to the guide before any observer can show it.
        homeGuide.justMoodGuide(findViewById(R.id.view_mood_add))

        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so January gives 0 + 1 = 1. The month shown and passed
        // to SeasonHelper is always in the range 1 to 12.
        val month = calendar[Calendar.MONTH] + 1
        val season = SeasonHelper.seasonOf(month)

        findViewById<TextView>(R.id.calendar_month).text = "${month}月"
        findViewById<TextView>(R.id.calendar_season).text = season

        observe(this, UserManager.userLiveData()) {
            // A null user (for example after logout) leaves the last avatar, nickname, sex and age
            // on screen.
            if (it != null) {
                loadImage(findViewById<CircleImageView>(R.id.home_avatar), it.headImg)
                loadImage(findViewById<CircleImageView>(R.id.slider_menu_avatar), it.headImg)
                findViewById<TextView>(R.id.slider_menu_nickname).text = it.nickName

                findViewById<ImageView>(R.id.slider_menu_sex).setImageResource(
                    when (it.sex) {
                        // Only sex value 1 selects the male icon. Any other value, including 0,
                        // shows the female icon.
                        1 -> R.mipmap.ic_menu_male
                        else -> R.mipmap.ic_menu_female
                    }
                )
                findViewById<TextView>(R.id.slider_menu_age).text = getString(
                    R.string.mine_info_age,
                    it.age
                )
            }
        }

        observe(this, homeViewModel.weather) {
            if (it != null) {
                findViewById<FrameAnimationView>(R.id.home_weather).showFrameAnimation(
                    WeatherHelper.getFrames(
                        it
                    ),
                    isLoop = true
                )
                // The placeholder for this weather shows at once, and the SVGA animation replaces
                // it once decoding completes.
                findViewById<FixSVGAImageView>(R.id.home_window).changeSvgaSource(
                    WeatherHelper.getSvga(it),
                    WeatherHelper.getPlaceholder(it)
                )
                // Wind starts the wind bell animation. Any other weather cancels whatever
                // animation is still attached to the bell.
                if (it == HomeWeather.WIND) {
                    findViewById<ConstraintLayout>(R.id.csl_windbell).startAnimation(AnimationUtils.loadAnimation(
                        this,
                        R.anim.anim_wind_bell
                    ))
                } else {
                    findViewById<ConstraintLayout>(R.id.csl_windbell).animation?.cancel()
                }
            }
        }
        observe(this, homeViewModel.eventSvga) {
            findViewById<FixSVGAImageView>(R.id.home_event).changeSvgaSource(it)

            // Newbie guide step 3 is queued whenever the event animation is anything other than
            // the sleeping one.
            if (it != CatEventHelper.getSvga(HomeCatType.SLEEPING)) {
                homeGuide.putNewBieGuide(3)
            }
        }

        watch(this, homeViewModel.hasNewMessage) {
            // The message dot is shown if there is a new message or the feedback count is above
            // zero. The feedbackCount observer below applies the same rule, so whichever value
            // changes last sets the dot.
            val needTips = if (it || homeViewModel.feedbackCount.value!! > 0) {
                true
            } else {
                false
            }
            findViewById<RView>(R.id.v_msg_tips).isVisible = needTips
        }

        observe(this, homeViewModel.feedbackCount) {
            if (it > 0) {
                // A count of 3 reads "3条消息". Zero or less clears the tip text.
                findViewById<MineMenuItemView>(R.id.mine_menu_feedback).setTipsText("${it}条消息")
            } else {
                findViewById<MineMenuItemView>(R.id.mine_menu_feedback).setTipsText("")
            }

            val needTips = if (it > 0 || homeViewModel.hasNewMessage.value == true) {
                true
            } else {
                false
            }
            findViewById<RView>(R.id.v_msg_tips).isVisible = needTips
        }

        observe(this, homeViewModel.newMessages) {
            // Any non-empty list sets the fixed new-message tip, and an empty list clears it.
            if (it.size > 0) {
                findViewById<MineMenuItemView>(R.id.mine_menu_message).setTipsText("有新消息")
            } else {
                findViewById<MineMenuItemView>(R.id.mine_menu_message).setTipsText("")
            }
        }

        observe(this, homeViewModel.rewardEvent) { reward ->
            val dialog = MoodNavigator.showRewardDialog(supportFragmentManager, reward)
            // The guide holds the dialog while it is open and is reset to null on dismiss.
            homeGuide.attachReward(dialog)
            EventTracker.track("XSYD0003")

            (dialog as? BaseDialogFragment)?.addDismissListener(DialogInterface.OnDismissListener {
                EventTracker.track("XSYD0001")
                // Only a reward of type 1 opens the mood panel after dismissal, with first = true.
                // XSYD0001 is tracked for every dismissal.
                if (reward.type == 1) {
                    findViewById<MoodAddView>(R.id.view_mood_add).show(first = true)
                }

                homeGuide.attachReward(null)
            })

        }

        observe(this, homeViewModel.upgradeInfo) {
            // The dialog is passed to homeGuide.showUpgrade rather than shown here. Its ok action
            // starts the download, and both buttons track the offered version, using an empty
            // string when it is null.
            val upgradeDialog = UpgradeDialog(this, it, ok = {
                upgradeApp(it)
                EventTracker.track("GXTC0001") {
                    put("update_version", it.appVersion ?: "")
                }
            }, close = {
                EventTracker.track("GXTC0002") {
                    put("update_version", it.appVersion ?: "")
                }
            })
            homeGuide.showUpgrade(upgradeDialog)
        }
        // Each guideReady emission restarts the guide flow.
        observe(this, homeViewModel.guideReady) {
            homeGuide.startGuide()
        }
    }

    private fun upgradeApp(info: AppInfoBean) {
        // Starts the download service with the full path taken from the upgrade info.
        UpdateService.start(this, info.fullPath)
    }


    /**
     * Extension used for the window and event animations. The placeholder is set synchronously so
     * the view is not empty while the asset decodes.
     */
    private fun SVGAImageView.changeSvgaSource(svga: String, holder: Int? = null) {
        if (holder != null) {
            setImageResource(holder)
        }

        // The decode is launched on the view model's scope, not the activity's lifecycle.
        homeViewModel.viewModelScope.launch(Dispatchers.Main) {
            svgaExUtil.decodeFromAssets(
                svga,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Posting to the view's queue applies the decoded video and starts it on
                        // the UI thread. This happens after any pending layout.
                        post {
                            setVideoItem(videoItem)
                            startAnimation()
                        }
                    }

                    // A failed parse leaves whatever the view already shows, such as the
                    // placeholder.
                    override fun onError() {}
                }
            )
        }
    }


    override fun initData() {
        // The view models observe the activity lifecycle from here until onDestroy removes them.
        lifecycle.addObserver(homeViewModel)
        lifecycle.addObserver(userViewModel)

        window.statusBarColor = Color.TRANSPARENT
        // Layout sizing is registered before the click handlers and drawer wiring.
        fixSizeLayout()
        initClickView()
        initDrawerLayout()
    }

    override fun onBackPressed() {
        // Back closes an open drawer and is consumed. Only with the drawer shut does it reach the
        // default handling.
        if (findViewById<DrawerLayout>(R.id.home_drawer).isDrawerOpen(findViewById<MaterialDrawerSliderView>(R.id.home_slider))) {
            findViewById<DrawerLayout>(R.id.home_drawer).closeDrawer(findViewById<MaterialDrawerSliderView>(R.id.home_slider))
            return
        }
        super.onBackPressed()
    }

    private fun delayCloseDrawer() {
        runDelayed({
            // The second argument is false, so the drawer closes without an animation.
            findViewById<MaterialDrawerSliderView>(R.id.home_slider).drawerLayout?.closeDrawer(
                findViewById<MaterialDrawerSliderView>(
                    R.id.home_slider
                ),
                false
            )
        }, 500)
    }

    /**
     * Reports whether the slider drawer is open right now.
     */
    internal fun isDrawerShow(): Boolean {
        return findViewById<DrawerLayout>(R.id.home_drawer).isDrawerOpen(
            (findViewById<MaterialDrawerSliderView>(
                R.id.home_slider
            ))
        )
    }

    override fun onDestroy() {
        // The observers are removed before super.onDestroy, matching the additions made in
        // initData.
        lifecycle.removeObserver(homeViewModel)
        lifecycle.removeObserver(userViewModel)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first. If the message router lookup returns null, the
        // call is skipped.
        navigateForObject("/message/router", IMessageRouter::class.java)
            ?.initFeature()
    }


    internal fun clickCatEvent() {
        val content = homeViewModel.eventContent
        // An event with no text shows no dialog, and the flow just advances to the next event.
        if (content.isNullOrEmpty()) {
            homeViewModel.nextEvent()
            return
        }
        // The type and reward are copied into locals before nextEvent runs at the end. This way
        // the dialog action uses the event that was shown.
        val type = homeViewModel.eventType
        val msg = homeViewModel.eventReward
        val doAction: () -> Unit = {
            when (type) {
                HomeCatType.DISCOVER -> {
                    // A discover event with no reward attached opens nothing.
                    msg?.run {
                        DetailNavigator.openMessage(this.msgId)
                    }
                }
                HomeCatType.REWARD -> {
                    MoodNavigator.showRewardDialog(supportFragmentManager, msg)
                }
                else -> {
                }
            }
        }

        // doAction is handed to the dialog rather than run here. SLEEPING and WEATHER events get a
        // no-op action.
        HomeTipsDialog(this, content, doAction).show()

        // Each of the four listed types has its own event code. ZY0012 is tracked after that for
        // every event that had content.
        when (type) {
            HomeCatType.SLEEPING -> {
                EventTracker.track("ZY0004")
            }
            HomeCatType.REWARD -> {
                EventTracker.track("ZY0007")
            }
            HomeCatType.DISCOVER -> {
                EventTracker.track("ZY0006")
            }
            HomeCatType.WEATHER -> {
                EventTracker.track("ZY0005")
            }
        }
        EventTracker.track("ZY0012")
        homeViewModel.nextEvent()
    }


}
