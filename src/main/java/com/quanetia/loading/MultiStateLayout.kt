/*
 * Full-screen overlay over a view element's activity that shows a loading animation, a state image
 * with text and an optional button, or nothing. showLoading, showState and hideLoading share the
 * visibility, a timestamp and a state field. showState holds back its drawing briefly after a
 * recent showLoading and drops it if a later call changed the state.
 */
package com.quanetia.loading

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.bindClick
import com.quanetia.widgets.svga.AssetsSVGAImageView
import kotlinx.android.synthetic.main.layout_multistate.view.*

@SuppressLint("ViewConstructor")
class MultiStateLayout(ve: ViewElement) : ConstraintLayout(ve.rootActivity) {
    private var loadingView: View

    private var showLoadingTime: Long = 0

    private var state: LoadingStatus = LoadingStatus.HIDE

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // With attachToRoot true, inflate returns the root, so loadingView is this layout itself
        // and its visibility hides or shows everything.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_multistate, this, true)
        loadingView.makeInvisible()
    }


    private fun attachLoadingView() {
        if (null == loadingView.parent) {
            addView(loadingView)
        }
    }

    /**
     * 隐藏加载中或异常状态图
     */
    fun hideLoading(clear: Boolean = true) {
        loadingView.visibility = View.GONE
        loadingView.iv_loading_svga.stopAnimation(clear)
        loadingView.iv_loading_svga.setImageResource(0)
        this.state = LoadingStatus.HIDE
    }

    /**
     * 显示异常状态图
     */
    fun showState(
        res: Int,
        infoStr: CharSequence,
        btnStr: String? = null,
        state: LoadingStatus,
        btnAction: (() -> Unit)? = null
    ) {
        fun applyState() {
            loadingView.visibility = View.VISIBLE
            loadingView.iv_loading_svga?.setImageResource(res)
            loadingView.tv_loading_des?.text = infoStr

            if (null != btnStr) {
                loadingView.retry_btn?.makeVisible()
                loadingView.retry_btn?.text = btnStr
            } else {
                loadingView.retry_btn?.makeInvisible()
            }
            // Rebound on each apply so the latest action runs; a null action makes the click do
            // nothing.
            loadingView.retry_btn?.bindClick { btnAction?.invoke() }
        }

        // Shortly after showLoading, delay the state so the loading view is not replaced immediately
        if (System.currentTimeMillis() - showLoadingTime < 500) {
            // Example: showLoading at 1000 ms and showState at 1200 ms gives 200 < 500, so drawing
            // waits 300 ms and happens only if the state still matches.
            DeviceUtils.postDelayed({
                if (this.state == state) {
                    applyState()
                }
            }, 300)
        } else {
            applyState()
        }
        // Set before the delayed check runs; showLoading or hideLoading in between overwrites it
        // and cancels the pending draw.
        this.state = state
    }

    /**
     * 显示加载中
     */
    fun showLoading(
        anim: String,
        loadingStr: CharSequence
    ) {
        attachLoadingView()
        showLoadingTime = System.currentTimeMillis()
        loadingView.visibility = View.VISIBLE
        loadingView.iv_loading_svga.startAnimation(anim)
        loadingView.tv_loading_des.text = loadingStr
        loadingView.retry_btn.makeInvisible()
        state = LoadingStatus.SHOW
    }
}
