/*
 * Draws a spinning quarter arc. The animator sweeps an angle from 0 to 360 once a second without
 * end, and each update stores it and asks the host to redraw; draw starts the 90° arc at that
 * angle. start and stop only run or cancel the animator.
 */
package com.quanetia.xindao.widget.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/** A spinner: a quarter arc turning round inside the bounds while it runs. */
class LoadingDrawable(context: Context) : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * context.resources.displayMetrics.density
        // The literal exceeds Int, so it is written as Long and converted.
        color = 0xFF328AFF.toInt()
    }
    private val arc = RectF()
    private var angle = 0f

    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        // Half the stroke inset keeps the round caps inside the bounds.
        val inset = paint.strokeWidth / 2
        arc.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
        canvas.drawArc(arc, angle, 90f, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent, since only the arc's pixels are painted.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() = animator.start()

    /**
     * Cancelling leaves the arc at its last angle.
     */
    override fun stop() = animator.cancel()

    override fun isRunning() = animator.isRunning
}
