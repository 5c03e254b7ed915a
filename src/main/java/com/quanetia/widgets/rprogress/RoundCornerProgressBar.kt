/*
 * Draws a full-width rounded track and, over it, a rounded fill whose right edge follows progress.
 * Both shapes use half the height as corner radius, so their ends are semicircles. The progress
 * setter clamps the value and redraws, so animateProgress only has to feed it animated values.
 */
package com.quanetia.widgets.rprogress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A bar with round ends, filled from the left to [progress] (0 to 1) over a faint track. */
class RoundCornerProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1A000000 }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    var progress = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** Moves the fill from where it is to [target] in [duration] ms. */
    fun animateProgress(target: Float, duration: Long) {
        // Cancelling first stops an older animation from writing progress alongside the new one;
        // the new one starts from the current value, even if that is mid-animation.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).setDuration(duration).apply {
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer sets progress on a view that has left its window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Zero progress draws the track alone.
        if (progress <= 0f) return
        // The fill is at least as wide as the height, capped at the width, so a tiny progress
        // still draws a full round cap: width 200, height 20, progress 0.05 gives 10, raised to
        // 20.
        rect.right = (width * progress).coerceAtLeast(height.toFloat().coerceAtMost(width.toFloat()))
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
