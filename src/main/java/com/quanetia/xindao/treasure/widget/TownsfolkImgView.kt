/*
 * Shows a figure in two layers, body and header, and loads each one from either a static image or
 * an SVGA animation. bind starts both loads. Each finished load, and bind itself, posts a check
 * that recomputes the view's alpha. The view stays fully transparent while any visible layer is
 * still loading, then fades in once none is.
 */
package com.quanetia.xindao.treasure.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.quanetia.util.dpToPx
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.treasure.R

class TownsfolkImgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This cast depends on the inflated layout putting the body at index 0 and the header at index
     * 1; any other order fails the cast on first use.
     */
    private val ivBody by lazy { getChildAt(0) as AssetsSVGAImageView }

    private val ivHeader by lazy { getChildAt(1) as AssetsSVGAImageView }

    private val alphaShowAnim by lazy {
        // The animation runs from 0 to 100 and each value is divided by 100, so alpha goes from 0
        // to 1 over 360 ms.
        ValueAnimator.ofFloat(0f, 100f).apply {
            duration = 360
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener {
                alpha = (it.animatedValue as Float) / 100
            }
        }
    }

    private val checkRunnable: Runnable = Runnable {
        refreshAlpha()
    }

    // Stays hidden while any visible child is still loading, fades in once all are done
    private fun refreshAlpha() {
        // The search finds a child only if it is a visible AssetsSVGAImageView that is still
        // loading, so with no children noTreasure is true.
        val noTreasure = ((0 until childCount).firstOrNull { index ->
            getChildAt(index).let {
                !(it !is AssetsSVGAImageView || it.visibility != VISIBLE || !it.isLoading())
            }
        }) == null
        if (noTreasure) {
            // The fade starts only from fully hidden, so a repeated check during a fade or after
            // it does not restart the animation.
            if (alpha == 0f) {
                alphaShowAnim.start()
            }
        } else {
            alphaShowAnim.end()
            this.alpha = 0f
        }
    }

    private fun scheduleCheck() {
        if (isAttachedToWindow) {
            // Removing the pending check first merges rapid requests into one. While detached,
            // nothing is posted and alpha keeps its last value.
            removeCallbacks(checkRunnable)
            postDelayed(checkRunnable, 0)
        }
    }

    init {
        inflate(context, R.layout.mdr_island_treasure_townsfolk_img, this)
        clipChildren = false
        clipToPadding = false
    }

    // pair holds (image url, svga url); the svga is preferred when present
    private fun loadAsset(
        pair: Pair<String?, String?>, view: AssetsSVGAImageView, size: Float,
        onLoaded: ((Boolean) -> Unit)? = null
    ) {
        if (pair.second.isNullOrEmpty()) {
            val progressCallback = onLoaded?.let {
                ProgressCallback(it)
            }
            view.loadImageUrl(ImageLoadAction(pair, size, progressCallback))
            return
        }
        view.loadSvga(pair.second, callback = ResultCallback(onLoaded))
    }

    fun bind(info: TownsfolkInfoBean?) {
        if (info == null) return
        val size = resources
        loadAsset(info.upperImg to info.upperSvga, ivHeader, size.dpToPx(78f)) {
            scheduleCheck()
        }
        loadAsset(info.lowerImg to info.lowerSvga, ivBody, size.dpToPx(52f)) {
            scheduleCheck()
        }
        // This check runs even if neither load ever calls back.
        scheduleCheck()
    }
}
