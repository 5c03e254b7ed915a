/*
 * Drives the home screen's cat scene and the speech bubble above it from MainHouseVM state. Each
 * change in moveType goes to playCatMove, which shifts the bubble's right margin and, if the scene
 * container holds a different animation, inflates the matching layout and re-attaches its
 * listeners. Tapping the bubble or the scene routes through handleBubbleClick, which opens a
 * dialog for the current bubble type, records clicks and consumes the bubble. The user-info
 * observer also consumes a daily-publish bubble once the user has published today. onResume
 * replays the current move after a short delay.
 */
package com.quanetia.xindao.home.catmove

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnDetach
import androidx.lifecycle.lifecycleScope
import com.quanetia.appstore.openMarketChooser
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.ViewClickBinder
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.views.widgets.bindImage
import com.quanetia.xindao.home.R
import com.quanetia.xindao.home.dialog.CatPublishDialog
import com.quanetia.xindao.home.fivestars.FiveStarsDialog
import com.quanetia.xindao.home.house.MainHouseVM
import com.quanetia.xindao.home.view.KittyEventDialog
import com.quanetia.xindao.resource.kitty.BubbleType
import com.quanetia.xindao.resource.kitty.CatMoveType
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.util.getUserInfoLive
import com.quanetia.xindao.route.util.trackClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.quanetia.xindao.home.catmove.ScreenWidthProvider
import com.quanetia.xindao.home.catmove.AppStoreRateCallback
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class CatMoveVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_home_vc_cat_move_v2) {
    private val homeViewModel by lazy {
        obtainViewModel(activity, MainHouseVM::class.java)
    }
    private val screenWidth by lazy {
        ScreenWidthProvider.instance()
    }

    private fun playCatMove(type: CatMoveType) {
        val curLayoutRes = getLayoutResForType(type)
        // Margin is a fraction of screen width, e.g. a width of 1080 gives 2*1080/16 = 135 px for
        // SLEEPING and 2*1080/30 = 72 px for WAG_TAIL, while PLAY keeps the bubble flush right.
        val margin = when (type) {
            CatMoveType.PLAY -> {
                0f
            }
            CatMoveType.SLEEPING -> {
                (2 * screenWidth).toFloat() / 16
            }
            CatMoveType.WAG_TAIL -> {
                (2 * screenWidth).toFloat() / 30
            }
        }
        val moveBubble = rootView.findViewById<AssetsSVGAImageView>(R.id.move_bubble)
        val lp = moveBubble.layoutParams as ConstraintLayout.LayoutParams
        // The params are written back through the setter so the view requests a new layout with
        // the new margin.
        lp.rightMargin = margin.toInt()
        moveBubble.layoutParams = lp
        moveBubble.visibility = View.VISIBLE
        // The scene is rebuilt only when its first child's id differs from the type's id, so
        // repeated calls for the same move keep the running animation.
        if (!isSceneMatchingType(type)) {
            rootView.findViewById<ConstraintLayout>(R.id.cls_cat_scene).apply {
                // The old children are removed before the new layout is inflated into the same
                // container.
                removeAllViewsInLayout()
                View.inflate(this@CatMoveVC.context, curLayoutRes, this)
            }
            // The freshly inflated views carry no listeners yet, so they are bound again here.
            bindSceneListeners()
        }
    }

    /**
     * FIVE_STARS returns early and records no click events.
     */
    private fun handleBubbleClick() {
        if (homeViewModel.getBubbleType() == BubbleType.FIVE_STARS) {
            showFiveStarsDialog()
            homeViewModel.consumeBubble()
            return
        }
        val type = homeViewModel.getBubbleType()
        if (type == BubbleType.DAILY_PUBLISH) {
            CatPublishDialog().show(activity)
        } else {
            // The reward event is read before the dialog opens and used later in its callback,
            // where it is only used for a DISCOVER bubble with a non-null event.
            val bean = homeViewModel.getRewardEvent()
            KittyEventDialog(
                activity, homeViewModel.getBubbleText()!!
            ) {
                if (type == BubbleType.DISCOVER && bean != null) {
                    MoodRouter.open(bean.msgId)
                }
            }.show()
        }
        // Types without a branch, such as DAILY_PUBLISH, still record the shared event below.
        when (type) {
            BubbleType.CAT_MOVE -> {
                trackClick("ZY0004")
            }
            BubbleType.DISCOVER -> {
                trackClick("ZY0006")
            }
            BubbleType.WEATHER -> {
                trackClick("ZY0005")
            }
            else -> {}
        }
        trackClick("ZY0012")
        homeViewModel.consumeBubble()
    }

    private fun getLayoutResForType(type: CatMoveType) = when (type) {
        CatMoveType.PLAY ->
            R.layout.mdr_home_scene_cat_jump

        CatMoveType.SLEEPING ->
            R.layout.mdr_home_scene_cat_sleep

        CatMoveType.WAG_TAIL ->
            R.layout.mdr_home_scene_cat_tail
    }

    /**
     * Listeners go on the container's first child, the one view that isSceneMatchingType checks.
     */
    private fun bindSceneListeners() {
        val container = rootView.findViewById<ConstraintLayout>(R.id.cls_cat_scene)
        val firstChild = container.getChildAt(0)

        // 监听跳跃动画帧变化，控制气泡显隐
        (firstChild as? AssetsSVGAImageView)?.takeIf { it.id == R.id.move_jump }?.let { jump ->
            jump.setSvgaStepListener(SafeTask(this) { frame ->
                if (homeViewModel.moveType.value == CatMoveType.PLAY) {
                    // During PLAY the bubble shows only while frame.second lies between 0.26 and
                    // 0.7, e.g. 0.5 shows it and 0.8 hides it. Any other move keeps it visible.
                    rootView.findViewById<AssetsSVGAImageView>(R.id.move_bubble)
                        ?.visibility = if (frame.second < 0.26f || frame.second > 0.7f) View.INVISIBLE else View.VISIBLE
                } else {
                    rootView.findViewById<AssetsSVGAImageView>(R.id.move_bubble)
                        ?.visibility = View.VISIBLE
                }
            })
            // The step listener is cleared when the jump view leaves the window.
            jump.doOnDetach {
                jump.setSvgaStepListener(null)
            }
        }

        // A scene tap works like a bubble tap for any SVGA first child, not just the jump scene.
        if (firstChild is AssetsSVGAImageView) {
            // 点击场景同样触发气泡事件
            ViewClickBinder.bind(firstChild) {
                handleBubbleClick()
            }
        }
    }

    /**
     * An empty container matches no type, so the first playCatMove always inflates a scene.
     */
    private fun isSceneMatchingType(type: CatMoveType): Boolean {
        val container = rootView.findViewById<ConstraintLayout>(R.id.cls_cat_scene)
        val firstChild = container.getChildAt(0)
        return when (type) {
            CatMoveType.PLAY -> firstChild != null && firstChild.id == R.id.move_jump
            CatMoveType.SLEEPING -> firstChild != null && firstChild.id == R.id.move_sleeping
            CatMoveType.WAG_TAIL -> firstChild != null && firstChild.id == R.id.move_tail
        }
    }

    // ---------- Five stars ----------

    private fun showFiveStarsDialog() {
        // The dialog opens only when ViewClickBinder reports this controller as bound. Otherwise
        // the caller still consumes the bubble.
        if (!ViewClickBinder.isBound(this)) return
        FiveStarsDialog(activity) {
            rateApp()
        }.show()
    }

    private fun rateApp() {
        activity.openMarketChooser(onFail = AppStoreRateCallback)
    }

    // ---------- VC lifecycle ----------

    override fun initView() {
        val bubble = rootView.findViewById<AssetsSVGAImageView>(R.id.move_bubble)
        ViewClickBinder.bind(bubble) {
            handleBubbleClick()
        }
        bindSceneListeners()
    }

    override fun observeViewModel() {
        // A null move type falls back to SLEEPING.
        observe(homeViewModel.moveType) { playCatMove(it ?: CatMoveType.SLEEPING) }
        observe(getUserInfoLive()) {
            // A missing user or flag counts as not published.
            val hasPublished = it?.publishedToday?.boolValue() ?: false
            if (hasPublished && homeViewModel.getBubbleType() == BubbleType.DAILY_PUBLISH) {
                homeViewModel.consumeBubble()
            }
        }
        // Each new bubble content is drawn into the existing bubble view.
        observe(homeViewModel.bubbleContent) {
            val bubble = rootView.findViewById<AssetsSVGAImageView>(R.id.move_bubble)
            bindImage(bubble, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // 稍作延迟后按当前动作刷新场景
        lifecycleScope.launch {
            // The 30 ms delay runs the refresh after the resume pass.
            delay(30)
            // Unlike the observer, a null move type skips the refresh rather than defaulting to
            // SLEEPING.
            playCatMove(homeViewModel.moveType.value ?: return@launch)
        }
    }
}
