package com.quanetia.xindao.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows drawable frames one after another: each frame stays for its own time (or one time for
 * all), after an optional delay; [startFrameAnim] may loop and may run back and forth.
 */
class FrameAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var frames: IntArray = IntArray(0)
    private var frameDurations: LongArray? = null
    private var frameDuration = 200L
    private var repeat = false
    private var reverse = false
    private var index = 0
    private var step = 1

    private val next = Runnable { showNext() }
    private val first = Runnable { showFrame() }

    /** Plays [frames] [perFrame] ms each, looping while [isLoop]. */
    fun showFrameAnimation(frames: IntArray?, isLoop: Boolean = false, perFrame: Long = 200L) {
        startFrameAnim(frames, isLoop, false, null, perFrame, 0L)
    }

    /**
     * Plays [resArr] after [delay] ms; a frame stays [perDur] at its index (else [dur]) ms.
     * [repeat] starts over at the end, [reverse] turns back at each end instead.
     */
    fun startFrameAnim(
        resArr: IntArray?, repeat: Boolean, reverse: Boolean, perDur: LongArray?,
        dur: Long, delay: Long
    ) {
        stopFrameAnim()
        if (resArr == null || resArr.isEmpty()) return
        frames = resArr
        frameDurations = perDur
        frameDuration = dur
        this.repeat = repeat
        this.reverse = reverse
        index = 0
        step = 1
        if (delay > 0) postDelayed(first, delay) else showFrame()
    }

    fun stopFrameAnim() {
        removeCallbacks(first)
        removeCallbacks(next)
    }

    private fun showFrame() {
        setImageResource(frames[index])
        if (frames.size > 1) postDelayed(next, frameDurations?.getOrNull(index) ?: frameDuration)
    }

    private fun showNext() {
        var i = index + step
        if (i !in frames.indices) {
            when {
                reverse -> {
                    // Turns back at either end; without repeat it stops once back at the start.
                    if (!repeat && step < 0) return
                    step = -step
                    i = index + step
                }
                repeat -> i = 0
                else -> return
            }
        }
        index = i
        showFrame()
    }

    override fun onDetachedFromWindow() {
        stopFrameAnim()
        super.onDetachedFromWindow()
    }
}
