/*
 * Builds the drawer menu of the home screen: it binds click handlers to the menu entries, keeps
 * their tips, counts and visibility in step with observed stores, and hosts two child view
 * controllers for the header background and the user imagery preview. onViewCreated wires the
 * clicks and attaches the children, onActivityCreated registers every observer, and onResume asks
 * MineVM to reload. The face switch is a round trip: a tap sets the changing flag and asks MineVM
 * to flip faceShow. The next user-info emission consumes that flag, swaps the mask or face scene,
 * and passes the result on to the imagery preview through its arguments.
 */
package com.quanetia.xindao.home.menu

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import util.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.attachTo
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.home.HomeEventVM
import com.quanetia.xindao.home.HomeViewModel
import com.quanetia.xindao.home.R
import com.quanetia.xindao.home.view.MineMenuIconView
import com.quanetia.xindao.home.view.MineMenuItemView
import com.quanetia.xindao.route.ArouterNavigator
import com.quanetia.xindao.route.launcher.CampsiteLauncher
import com.quanetia.xindao.route.launcher.FeedbackLauncher
import com.quanetia.xindao.route.launcher.MessageLauncher
import com.quanetia.xindao.route.launcher.SubscribeLauncher
import com.quanetia.xindao.route.launcher.UserHomeLauncher
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.MessageStore
import com.quanetia.xindao.route.util.SubscribeStore
import com.quanetia.xindao.route.util.UserInfoManager
import com.quanetia.ui.clickWithTrigger as doubleTap
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicInteger

class HomeMineVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_home_vc_drawer_menu) {

    private val homeViewModel: HomeViewModel by instance()

    private val homeEventVM: HomeEventVM by instance()
    private val inviteStat: Store<Int> by EventTracker.kodein().instance("invite_stat")

    /**
     * Resolved lazily with the activity, so the view model is only looked up on first use in an
     * observer or click.
     */
    private val statusVM by lazy {
        LiveDataBinder.obtainViewModel(activity, StatusListenerVM::class.java)
    }

    private val viewModel by lazy {
        LiveDataBinder.obtainViewModel(activity, MineVM::class.java)
    }

    /**
     * Hand-off flag between the face-switch tap, which sets it to 1, and the user-info observer,
     * which reads and resets it with getAndSet(0).
     */
    private val changing = AtomicInteger(0)

    /**
     * Swaps the children of fl_face_switch for the mask layout when mask is true, otherwise for
     * the face layout, and animates the change with ChangeBounds. The click listener sits on
     * fl_face_switch itself, the scene root, so it survives the swap. getSceneForLayout reuses one
     * Scene per root and layout pair.
     */
    private fun changeMask(mask: Boolean) {
        val scene = if (mask) {
            Scene.getSceneForLayout(
                root.findViewById<FrameLayout>(R.id.fl_face_switch),
                R.layout.layout_imagery_scene_mask,
                activity
            )
        } else {
            Scene.getSceneForLayout(
                root.findViewById<FrameLayout>(R.id.fl_face_switch),
                R.layout.layout_imagery_scene_face,
                activity
            )
        }

        val transitionSet = TransitionSet()
        val changeBounds = ChangeBounds()
        //使用ChangeBounds集合
        transitionSet.addTransition(changeBounds)
        //开始动画
        TransitionManager.go(scene, transitionSet)
    }

    private fun initMenuView() {
        // 消息中心
        root.findViewById<MineMenuIconView>(R.id.mine_menu_message).doubleTap {
            MessageLauncher.open()
            //埋点
            EventTracker.track("GRZY0002")
        }
        // Toggles faceShow. A value of 0 requests 1, and anything else, including no user info at
        // all, requests 0. The visible change waits for the user-info observer in
        // onActivityCreated.
        root.findViewById<FrameLayout>(R.id.fl_face_switch).doubleTap {
            changing.set(1)
            val faceClose = UserInfoManager.userInfo()?.faceShow == 0
            viewModel.switchFaceShow(if (faceClose) 1 else 0)
            EventTracker.track("GRZY0017")
        }
        // Both branches send the same tracking code. Only the emitted event differs: the reward
        // event with false while rewards are enabled and not yet received, otherwise the plain
        // comment event with true.
        root.findViewById<MineMenuItemView>(R.id.mine_menu_five_stars).doubleTap {
            // 好评
            if (!LiveDataBinder.isRewardDisabled() && !EventTracker.homeInitConfig().value.receivedGoodCommendReward.boolValue()) {
                homeEventVM.goodCommentRewardEvent().emit(false)
                EventTracker.track("GRZY0008")
            } else {
                // 五星好评
                homeEventVM.goodCommentEvent().emit(true)
                EventTracker.track("GRZY0008")
            }
        }
        // 订阅
        root.findViewById<MineMenuIconView>(R.id.mine_menu_subscribe).doubleTap {
            // 调转订阅
            SubscribeLauncher.open()
            //埋点
            EventTracker.track("GRZY0006")
        }
        // 收藏（场所）
        root.findViewById<FrameLayout>(R.id.mine_menu_collect).doubleTap {
            ArouterNavigator.navigate(this, "/scenes/collect")
            EventTracker.track("GRZY0019")
        }
        // 我的账号
        root.findViewById<MineMenuItemView>(R.id.mine_menu_account).doubleTap {
            ArouterNavigator.navigate(this, "/security/account")
            //埋点
            EventTracker.track("GRZY0010")
        }
        // 反馈建议
        root.findViewById<MineMenuItemView>(R.id.mine_menu_feedback)
            .doubleTap {
                FeedbackLauncher.open(
                    activity,
                    UserInfoManager.userInfo()?.nickName,
                    UserInfoManager.userInfo()?.mobile
                )
                //埋点
                EventTracker.track("GRZY0004")
            }

        // 邀请有礼
        root.findViewById<MineMenuItemView>(R.id.mine_menu_invite_gift).doubleTap {
            ArouterNavigator.navigate(this, "/invite_gift/main")
            EventTracker.track("GRZY0013")
        }
        // 心岛营地
        root.findViewById<MineMenuItemView>(R.id.mine_menu_campsite).doubleTap {
            CampsiteLauncher.open(activity)
            //埋点
            EventTracker.track("GRZY0012")
        }
        // 编辑头像
        root.findViewById<ImageView>(R.id.slider_menu_edit).doubleTap {
            // 跳转编辑资料页面
            ArouterNavigator.navigate(this, "/mine/modify")
            EventTracker.track("GRZY0001")
        }
        // 形象装扮
        root.findViewById<MineMenuIconView>(R.id.slider_menu_imagery).doubleTap {
            // Cleared before navigating. The red dot at iv_imagery_new follows
            // viewModel.imageryNew() in onActivityCreated.
            viewModel.clearImageryNew()
            // 跳转路由
            ArouterNavigator.navigate(this, "/imagery/decorate")
            EventTracker.track("GRZY0015")
        }
        // Tracking is sent even when user info or its uuid is null, and in that case no page
        // opens.
        root.findViewById<View>(R.id.area_imagery).doubleTap {
            EventTracker.track("ZY0003")
            UserInfoManager.userInfo()?.uuid?.let { uuid -> UserHomeLauncher.open(uuid) }
        }
        // Same null rule as the imagery area: without a uuid nothing opens, but the event is still
        // tracked.
        root.findViewById<FrameLayout>(R.id.mine_menu_post).doubleTap {
            UserInfoManager.userInfo()?.uuid?.let { uuid -> UserHomeLauncher.open(uuid, tab = "content_post") }
            EventTracker.track("GRZY0018")
        }
    }

    /**
     * Source of the imagery data that the observer in onActivityCreated passes to both child
     * controllers as JSON.
     */
    private val imageryStore: Store<UserImageryBean?> by EventTracker.kodein().instance("imagery_info")

    /**
     * Created on first reference through the route. Each cast throws if the routed object is not a
     * ViewControllerProvider, or if create does not return a BaseViewController.
     */
    private val backgroundVC by lazy {
        (ARouter.getInstance()
            .build("/imagery/user_background").navigation() as ViewControllerProvider)
            .create(this) as BaseViewController
    }

    /**
     * Created the same way as backgroundVC. Its arguments are rewritten by both the imagery
     * observer and the user-info observer.
     */
    private val userImageryVC by lazy {
        (ARouter.getInstance()
            .build("/imagery/preview_user").navigation() as ViewControllerProvider)
            .create(this) as BaseViewController
    }

    /**
     * Runs on every resume, not only the first, so the observed counts can change each time the
     * menu shows again.
     */
    override fun onResume() {
        viewModel.refresh()
    }

    override fun onActivityCreated() {
        Logger.log("MineFrag-HomeMenuVC: onActivityCreated")
        // 状态栏高度
        LiveDataBinder.observe(this, statusVM.statusBarHeight) {
            // Pads the top of the menu by the reported status bar height.
            root.findViewById<FrameLayout>(R.id.slider_menu_status).updateLayoutParams {
                height = it
            }
        }
        // Example: a count of 3 shows "3条消息". Zero or a negative value clears the tip.
        LiveDataBinder.observe(this, homeViewModel.feedbackMessageCount()) {
            //抽屉按钮上tips 消息数量
            if (it > 0) {
                root.findViewById<MineMenuItemView>(R.id.mine_menu_feedback).setTipsText("$it" + "条消息")
            } else {
                root.findViewById<MineMenuItemView>(R.id.mine_menu_feedback).setTipsText("")
            }
        }
        LiveDataBinder.observe(this, MessageStore.unreadMessages()) {
            // The dot shows whenever the unread list has at least one entry.
            root.findViewById<MineMenuIconView>(R.id.mine_menu_message).setTip(it.size > 0)
        }
        LiveDataBinder.observe(this, SubscribeStore.hasNewTip()) {
            root.findViewById<MineMenuIconView>(R.id.mine_menu_subscribe).setTip(it)
        }
        LiveDataBinder.observe(this, EventTracker.homeInitConfig()) {
            // 好评
            if (LiveDataBinder.isRewardDisabled()) {
                root.findViewById<MineMenuItemView>(R.id.mine_menu_five_stars).apply {
                    ViewVisibility.show(this)
                }.run {
                    setTitle("给心岛一个赞")
                    this.ivImg?.let { ViewVisibility.show(it) }
                    this.ivImg?.let { ViewVisibility.invisible(it) }
                }
            }
        }
        // 邀请有礼
        LiveDataBinder.observe(this, inviteStat) {
            // A value of 3 hides the invite entry. Any other value shows it with the invite reward
            // image.
            if (it == 3) {
                root.findViewById<MineMenuItemView>(R.id.mine_menu_invite_gift).apply {
                    ViewVisibility.gone(this)
                }
            } else {
                root.findViewById<MineMenuItemView>(R.id.mine_menu_invite_gift).apply {
                    ViewVisibility.show(this)
                }.run {
                    this.ivImg?.let { ViewVisibility.show(it) }
                    this.ivImg?.setImageResource(R.drawable.ic_menu_img_invite_reward)
                }
            }
        }

        // background更新
        LiveDataBinder.observe(this, imageryStore) {
            // Only the first entry with type 5 is used. If there is none, backgroundVC keeps
            // whatever arguments it had before.
            val background = it?.list?.firstOrNull { i -> i.type == 5 }
            if (background != null) {
                backgroundVC.arguments = Bundle().apply {
                    putString("extras_arg", background.toJson())
                }
            }
            // A null store value leaves the preview arguments as they were. Otherwise the whole
            // bean is serialized and extras_style is reset to false.
            if (it != null) {
                val hasFace = UserInfoManager.userInfo()?.faceShow == 0
                userImageryVC.arguments = Bundle().apply {
                    putString("extras_arg", it.toJson())
                    putBoolean("extras_data", hasFace)
                    putBoolean("extras_style", false)
                }
            }
        }
        // 用户信息 信息变化
        LiveDataBinder.observe(this, UserInfoManager.userInfoData()) {
            // Reads and clears the tap flag in one step, so only the first user-info emission
            // after a face-switch tap sees 1. Example: tap sets 1, the next update reads 1 and
            // sets extras_style true, and a later unrelated update reads 0 and sets false.
            val finished = changing.getAndSet(0)
            // No user info counts as faceShow not being 0, so the face scene is shown.
            val hasFace = UserInfoManager.userInfo()?.faceShow == 0
            changeMask(hasFace)
            // Keeps the imagery put under extras_arg; only these two flags change.
            userImageryVC.arguments = Bundle(userImageryVC.arguments).apply {
                putBoolean("extras_data", hasFace)
                putBoolean("extras_style", finished == 1)
            }
        }
        LiveDataBinder.observe(this, viewModel.imageryNew()) {
            // 形象装扮liveData监听 用来切换红点
            root.findViewById<ImageView>(R.id.iv_imagery_new).visibility = if (it) View.VISIBLE else View.GONE
        }

        LiveDataBinder.observe(this, viewModel.contentAmount()) {
            // A null amount shows 0 for both counters.
            root.findViewById<TextView>(R.id.tv_post_num).text = ((it?.postsCount ?: 0)).toString()
            root.findViewById<TextView>(R.id.tv_collect_num).text = ((it?.collectCount ?: 0)).toString()
        }
    }

    override fun onViewCreated() {
        Logger.log("MineFrag-HomeMenuVC: onViewCreated")
        initMenuView()
        // Each child is attached into its own container. Referencing it here is what creates it,
        // if an observer has not already done so.
        backgroundVC.attachTo(root.findViewById<FrameLayout>(R.id.slider_header))
        userImageryVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_imagery))
    }
}
