/*
 * Shows a guide panel for an empty comment list, with the user's head image and a typed-out hint.
 * initViews hides the panel and records a start time. putAllArgs picks the hint text, so it has to
 * run before the first onShown to take effect. On the first show, two coroutines start: one slides
 * and fades the panel in, the other types the hint one character at a time.
 */
package com.quanetia.xindao.sea.detail.empty

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadHeadImage
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.sea.R
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.android.synthetic.main.mdr_sea_vc_cmt_empty.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.ranges.coerceAtMost

/**
 * 空评论引导布局
 */
class CmtGuideVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_sea_vc_cmt_empty) {

    /**
     * Set in initViews; onShown measures elapsed time from it against a 3000 ms target.
     */
    private var startTime = 0L

    //引导文字
    private var guideText = "尝试用温暖的心回应Ta吧"


    override fun initViews() {
        initRootView()
        val guideView = root.cls_guide
        guideView.makeInvisible() //先隐藏,播放完形变动画再显示
        root.civ_self_header.loadHeadImage(getUserInfo()?.headImg)
        startTime = System.currentTimeMillis()
    }

    override fun onShown() {
        // Read before super.onShown() so it reflects visibility as it was before that call.
        val isShowFirst = root.visibility != View.VISIBLE
        super.onShown()
        if (isShowFirst) {
            root.tv_space.text = guideText
            // Shown 1200 ms after init, this gives 1800; after more than 3000 ms it goes negative.
            val delayTime = 3000 - (System.currentTimeMillis() - startTime)
            showAppearAnim(delayTime)
            showAnimText(delayTime)
        }
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)
        // A missing key reads as false and keeps the default hint; true selects the newcomer hint.
        guideText = args.getBoolean("extras_style", false).let {
            when (it) {
                false -> "尝试用温暖的心回应Ta吧"
                true -> "这是刚登岛的新岛友，请温暖回应Ta吧"
            }
        }
    }

    /**
     * 显示逐字动画
     */
    private fun showAnimText(delayTime: Long) {
        val text = guideText
        text.length.let { length ->
            if (length <= 0) {
                return
            }
            root.tv_cmt_guide.text = ""
            lifecycleScope.launch {
                // The cap keeps the wait at most 900 ms, so typing starts about when the 800 ms
                // slide ends. For example, 1800 becomes 100, giving 900. A delayTime of -2000
                // gives -1200, which delay treats as no wait.
                delay(delayTime.coerceAtMost(100) + 800)
                // Skips typing if the view was hidden during the wait.
                if (root.visibility != View.VISIBLE) {
                    return@launch
                }
                val appendText = StringBuilder()
                // Each step shows one more character after 85 ms, so a 12-character hint takes
                // about 1 s.
                for (index in 0 until length) {
                    appendText.append(text[index])
                    withContext(Dispatchers.Main) {
                        root.tv_cmt_guide.text = appendText
                    }
                    delay(85L)
                }
            }
        }
    }

    private fun showAppearAnim(delayTime: Long) {
        lifecycleScope.launch {
            // Same cap, so the panel appears at most 100 ms after being shown.
            delay(delayTime.coerceAtMost(100))
            //仅在可见时播放出现动画
            if (root.visibility == View.VISIBLE) {
                withContext(Dispatchers.Main) {
                    val guideView = root.cls_guide
                    guideView.makeVisible() //显示动画
                    // With false, each child keeps its own interpolator and duration.
                    val animationSet = AnimationSet(false).apply {
                        // Starts 0.8 of the panel's own height below its place, and overshoots
                        // slightly on arrival.
                        val translateAnimation = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0f
                        ).apply {
                            duration = 800L
                            interpolator = OvershootInterpolator()
                        }
                        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
                            duration = 600L
                            interpolator = AccelerateInterpolator()
                        }
                        addAnimation(alphaAnimation)
                        addAnimation(translateAnimation)
                    }
                    guideView.startAnimation(animationSet)
                }
            }
        }
    }

    /**
     * Route path under which the router builds this controller.
     */
    @Route(path = "/sea/empty_guide")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            return CmtGuideVC(parent as KodeinViewElement).apply {
                // Copies the route's arguments into the new controller's arguments bundle.
                arguments.putAll(args)
            }
        }
    }
}
