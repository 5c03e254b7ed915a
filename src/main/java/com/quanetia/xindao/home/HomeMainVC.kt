/*
 * Drives the home main scene's view. It attaches the mail-task and cat-move child controllers into
 * their frames, repositions the blanket space, floor line and window whenever the background image
 * reports its fitted size, and routes taps on the island treasure button. Its observers map
 * weather to the window animation, island base data to the island view, a positive island score to
 * guide step 7, and the treasure state to one of three tip displays. A single tipsJob field holds
 * the pending layout pass, so later size reports replace earlier ones.
 */
package com.quanetia.xindao.home

import android.util.Size
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.quanetia.cookielib.gone
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.show
import com.quanetia.ui.clicks
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.weather.globalWeather
import com.quanetia.xindao.ui.home.view.AutoFixedImageView
import com.quanetia.xindao.feature.views.widgets.bindImage
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.home.catmove.CatMoveVC
import com.quanetia.xindao.home.mailtask.MailTaskVC
import com.quanetia.xindao.island.IslandView
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.route.util.trackEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.instance

import timber.log.Timber

/**
 * @Desc 首页主页面
 */
class HomeMainVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_home_vc_scene_main) {

    /**
     * The injected view model supplies the island base data, score and treasure state that
     * bindObservers reacts to.
     */
    private val homeViewModel: HomeViewModel by instance()

    /**
     * The child controllers are created on first access, which happens when initViews attaches
     * them.
     */
    private val catMoveVC by lazy { CatMoveVC(this) }

    private val mailTaskVC by lazy { MailTaskVC(this) }

    override fun initViews() {
        fixSizeLayout()
        bindTreasureButton()
        mailTaskVC.attachTo(root.findViewById<FrameLayout>(R.id.home_guidepost))
        catMoveVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_cat_move))
    }

    private fun fixSizeLayout() {
        root.findViewById<AutoFixedImageView>(R.id.home_background).setOnSizeListener(object : AutoFixedImageView.OnSizeListener {
            override fun onSizeChanged(top: Int, margin: Int, iWindow: Size) {
                Timber.d("updateLayoutParams $top $margin $iWindow")
                // Cancelling the previous pass means a burst of size reports only applies the
                // numbers from the last one.
                tipsJob?.cancel()
                tipsJob = lifecycleScope.launch {
                    // 稍作延时后在主线程调整布局
                    delay(10)
                    withContext(Dispatchers.Main) {
                        root.findViewById<Space>(R.id.space_blanket).apply {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            // The blanket sits one eleventh of the window width above the reported
                            // top. For example, a top of 500 and a width of 1100 give 500 - 100 =
                            // 400.
                            params.topMargin = (top - iWindow.width / 11f).toInt()
                            // -1 is ConstraintLayout's UNSET, so this drops any bottom constraint
                            // and leaves the top margin alone to place the space. A bias of 0.5
                            // keeps it horizontally centred.
                            params.bottomToBottom = -1
                            params.horizontalBias = 0.5f
                            // The view only picks up the changed margins once its params are
                            // reassigned.
                            layoutParams = params
                        }

                        root.findViewById<Space>(R.id.floor_top).apply {
                            val params = layoutParams as ViewGroup.MarginLayoutParams
                            params.topMargin = top
                            layoutParams = params
                        }

                        root.findViewById<AssetsSVGAImageView>(R.id.home_window).apply {
                            val params = layoutParams as ViewGroup.MarginLayoutParams
                            params.topMargin = margin
                            layoutParams = params
                        }
                    }
                }
            }
        })
    }

    /**
     * Holds the pending layout-adjust job from the latest size report. It is null until the first
     * report arrives.
     */
    private var tipsJob: Job? = null

    private fun bindTreasureButton() {
        root.findViewById<ImageView>(R.id.iv_btn_island_treasure).clicks {
            UserRouter.open()
            // Dismissing guide step 7 here pairs with the request made when the island score turns
            // positive.
            HomeGuide.getOrCreate().dismissGuide(7)
            trackEvent("ZY0017")
        }
    }

    override fun bindObservers() {
        //观察天气
        observe(globalWeather()) { pair ->
            pair ?: return@observe
            // A null weather value returns early and leaves the current window image in place.
            bindImage(
                root.findViewById<AssetsSVGAImageView>(R.id.home_window),
                true to WeatherResources.weatherSvgaPath(pair.curWeather),
                WeatherResources.holderResId(pair.curWeather)
            )
        }

        //观察海岛状态
        observe(homeViewModel.islandBase) {
            root.findViewById<IslandView>(R.id.home_island)
                .updateIsland(it.growingScore, it.moodScore, it.islandWeather?.type)
        }

        //是否更新彩蛋任务
        observe(homeViewModel.islandScore) {
            // Only a positive valid score requests guide step 7. The request runs in the lifecycle
            // scope, so it ends with this controller's lifecycle.
            if (it.validScore > 0) {
                lifecycleScope.launch {
                    HomeGuide.getOrCreate().requestGuide(7)
                }
            }
        }

        //彩蛋是否可以打开
        observe(homeViewModel.treasureState) {
            when {
                // In state 2 the treasure-box tip is shown rocking and the score tip is removed.
                it == 2 -> {
                    root.findViewById<ImageView>(R.id.iv_island_treasure_tips).show()
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_island_score_tips).gone()
                    root.findViewById<ImageView>(R.id.iv_island_treasure_tips).setImageResource(R.drawable.ic_island_treasure_tips_box)
                    root.findViewById<ImageView>(R.id.iv_island_treasure_tips).startAnimation(rotateAnimation)
                }
                it == 1 -> {
                    // The shared animation is cancelled before the box is hidden, so rocking
                    // started in an earlier state 2 does not carry over.
                    rotateAnimation.cancel()
                    root.findViewById<ImageView>(R.id.iv_island_treasure_tips).hide()
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_island_score_tips).show()
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_island_score_tips).playAsset("island/score_tips.svga")
                }
                else -> {
                    // Any state other than 1 or 2 hides both tips.
                    rotateAnimation.cancel()
                    root.findViewById<ImageView>(R.id.iv_island_treasure_tips).hide()
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_island_score_tips).gone()
                }
            }
        }
    }

    /**
     * The animation is built once on first use, so every state change starts or cancels the same
     * instance. It rocks the tip between -15 and 15 degrees about its centre, takes 600 ms per
     * swing and reverses forever with a bounce.
     */
    private val rotateAnimation by lazy {
        RotateAnimation(
            -15f,
            15f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
            interpolator = BounceInterpolator()
        }
    }

}
