package com.quanetia.xindao.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Plays drawables one after the other: each frame shows for its perDur entry (or dur), after an
 * initial delay; repeat loops, and reverse plays back down to the first frame before looping.
 */
class FrameAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var order = intArrayOf()
    private var frames: IntArray = intArrayOf()
    private var durations: LongArray? = null
    private var dur = 200L
    private var repeat = true
    private var position = 0

    private val nextFrame = object : Runnable {
        override fun run() {
            if (position >= order.size) {
                if (!repeat) return
                position = 0
            }
            val index = order[position++]
            setImageResource(frames[index])
            postDelayed(this, durations?.getOrNull(index) ?: dur)
        }
    }

    fun startFrameAnim(
        resArr: IntArray?, repeat: Boolean, reverse: Boolean, perDur: LongArray?,
        dur: Long, delay: Long
    ) {
        removeCallbacks(nextFrame)
        if (resArr == null || resArr.isEmpty()) return
        frames = resArr
        durations = perDur
        this.dur = dur
        this.repeat = repeat
        val forward = resArr.indices.toList()
        // 1..n then n-1..2, so a loop goes back up from the first frame without showing it twice
        order = (if (reverse) forward + forward.reversed().drop(1).dropLast(1) else forward).toIntArray()
        position = 0
        postDelayed(nextFrame, delay)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(nextFrame)
        super.onDetachedFromWindow()
    }
}
