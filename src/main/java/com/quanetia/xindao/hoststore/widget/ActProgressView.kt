/*
 * A ConstraintLayout that draws a progress bar by splitting the width of its two inflated
 * children: the first child gets the progress fraction and the second gets the rest. setProgress
 * caps the value at the max, then either sets the widths at once or animates them from the last
 * stored value. The animation runs in units scaled by 36 and reports each frame to an optional
 * listener. Changing the max does not redraw; it only affects later calls.
 */
package com.quanetia.xindao.hoststore.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.hoststore.R
import kotlin.jvm.JvmOverloads

class ActProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val progressView by lazy { getChildAt(0) }
    private val coverView by lazy { getChildAt(1) }

    private var maxProgress = 100
    private val factor = 36
    private var iProgress: Int? = null
    private var drProgress = 0

    var animListener: AnimListener? = null

    init {
        inflate(context, R.layout.mdr_hoststore_view_progress, this)
        setBackgroundResource(R.drawable.mdr_hoststore_progress)
    }

    private fun animateToProgress(progress: Int, duration: Long = 720L) {
        // The animation counts in scaled units: going from 0 to 50 gives values 0 to 1800, so with
        // a max of 100 the bar moves in steps of 1/3600 of its width.
        ValueAnimator.ofInt((this.iProgress ?: 0) * factor, progress * factor)
            .setDuration(duration)
            .also {
                it.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val ratio = value / (maxProgress * factor.toFloat())
                    // iProgress already holds the new target here, because setProgress assigns it
                    // right after start, so type 2 marks the frame that reaches it.
                    val last = ((this.iProgress ?: 0) * factor)
                    animListener?.onAnimProgress(
                        if (last == value) 2 else 1,// 过程进度，1 为未达到最新进度，2 为达到最新进度
                        ratio
                    )
                    applyProgress(value, true)
                }
                // Sent once before start with type 0 and the unscaled starting fraction.
                animListener?.onAnimProgress(0, (this.iProgress ?: 0) / (maxProgress.toFloat()))

            }.start()
    }

    private fun applyProgress(progress: Int, large: Boolean = false) {
        // When large is true, the progress is in scaled units; drProgress keeps the unscaled value
        // by integer division.
        drProgress = if (large) progress / factor else progress
        val ratio = (if (large) progress.toFloat() else drProgress.toFloat()) /
                (if (large) maxProgress * factor else maxProgress).toFloat()
        (progressView.layoutParams as LayoutParams).let {
            it.matchConstraintPercentWidth = ratio.coerceAtMost(1f)
            progressView.layoutParams = it
        }
        (coverView.layoutParams as LayoutParams).let {
            // The ratio is capped at 1, so the cover's share never goes below 0.
            it.matchConstraintPercentWidth = (1 - ratio.coerceAtMost(1f))
            coverView.layoutParams = it
        }
    }

    fun setProgress(progress: Int, anim: Boolean = false) {
        val max = progress.coerceAtMost(maxProgress)
        // Only a positive target that differs from the stored one is animated; zero or a repeated
        // value is applied at once.
        if (anim && max > 0 && (this.iProgress == null || max != this.iProgress)) {
            animateToProgress(max)
        } else {
            applyProgress(max)
        }
        this.iProgress = max
    }

    fun setMaxProgress(max: Int) {
        maxProgress = max
    }

    interface AnimListener {
        fun onAnimProgress(type: Int, progress: Float)
    }
}
