/*
 * Acts as a pull-to-refresh header for SmartRefreshLayout that grows a static image as the user
 * pulls and swaps it for an SVGA animation while refreshing. onMoving sizes the static image from
 * the pull fraction, onStateChanged switches which of the two views is visible, and
 * onStartAnimator and onFinish start and stop the animation. The layout is inflated into this view
 * at construction and must contain views with ids iv and iv_static.
 */
package com.quanetia.xindao.feature.views.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.views.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import utils.DensityUtils

class CustomHeader(context: Context) : LinearLayout(context), RefreshHeader {

    private val animationView: AssetsSVGAImageView
    private val staticImageView: ImageView
    /**
     * Full side length of the static image: 60 dp converted to pixels.
     */
    private val viewHeight: Int = DensityUtils.dp2px(context, 60)

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.custom_header, this)
        animationView = root.findViewById(R.id.iv)
        staticImageView = root.findViewById(R.id.iv_static)
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // The image stays square and scales with the pull; with viewHeight 180 px and percent 0.5
        // the side is 90 px.
        if (percent <= 1.0f) {
            val size = (viewHeight * percent).toInt()
            //设置高宽度
            staticImageView.updateLayoutParams {
                this.height = size
                this.width = size
            }
        } else {
            // Beyond a full pull the side is capped at viewHeight, and this check skips another
            // layout pass once the laid-out height already matches.
            if (staticImageView.height == viewHeight) return
            staticImageView.updateLayoutParams {
                this.width = viewHeight
                this.height = viewHeight
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Invisible keeps the animation's space while pulling; gone removes the static image so
        // the animation takes its place. Other states leave visibility unchanged.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                //切换静态图片
                staticImageView.makeVisible()
                animationView.makeInvisible()
            }
            RefreshState.Refreshing -> {
                //切换动态图片
                staticImageView.makeGone()
                animationView.makeVisible()
            }
            else -> {
            }
        }
    }

    override fun getView(): CustomHeader = this

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.FixedBehind
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
        //空实现
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        //初始化
        //空实现
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //空实现
    }

    /**
     * The animation runs from here until onFinish stops it.
     */
    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //开始执行动画
        animationView.startAnimation()
    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        animationView.stopAnimation()
        return 0
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }
}
