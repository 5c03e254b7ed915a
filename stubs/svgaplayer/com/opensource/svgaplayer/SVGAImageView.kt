// Stand-in for SVGAPlayer-Android's SVGAImageView (com.opensource.svgaplayer), which Maven Central
// does not serve: an ImageView that shows the item's picture and runs its frames for the item's
// length, [loops] times (0: until stopped).
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var isAnimating = false
        private set
    var callback: SVGACallback? = null

    private var videoItem: SVGAVideoEntity? = null
    private var animator: ValueAnimator? = null

    fun setVideoItem(item: SVGAVideoEntity?) {
        stopAnimation(true)
        videoItem = item
        // This bitmap is the only picture this stub shows. The animator below only counts frames
        // and reports steps, and never redraws. SVGAPlayer instead draws each frame's sprites.
        item?.image?.let { setImageBitmap(it) }
    }

    fun startAnimation() {
        val item = videoItem ?: return
        animator?.let {
            if (it.isPaused) {
                it.resume()
                isAnimating = true
                return
            }
        }
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, item.frames - 1).apply {
            duration = item.frames * 1000L / item.fps
            interpolator = LinearInterpolator()
            repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
            addUpdateListener {
                val frame = it.animatedValue as Int
                callback?.onStep(frame, (frame + 1).toDouble() / item.frames)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    if (clearsAfterStop) setImageDrawable(null)
                    callback?.onFinished()
                }
            })
            start()
        }
        isAnimating = true
    }

    fun pauseAnimation() {
        animator?.pause()
        isAnimating = false
    }

    fun stopAnimation(clear: Boolean = clearsAfterStop) {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        isAnimating = false
        if (clear) setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        stopAnimation(clearsAfterStop)
        super.onDetachedFromWindow()
    }
}
