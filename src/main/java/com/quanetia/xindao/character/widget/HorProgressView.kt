/*
 * Draws a horizontal pill-shaped progress bar on a scale of 0–150. A null progress shows only the
 * grey track. The first value, or a repeat of the current value, is applied at once. A changed
 * value animates from the old one over 720 ms through a ValueAnimator, which feeds
 * animatedProgress and notifies ProgressListener with start, animating and end phases. onDraw
 * reads only animatedProgress for the filled width.
 */
package com.quanetia.xindao.character.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class HorProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    interface ProgressListener {
        /**
         * @param type        0 start, 1 animating, 2 end
         */
        fun onProgress(type: Int, progress: Int)
    }

    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val path by lazy { Path() }

    private val maxValue = 150f
    /**
     * Null means "no data": onDraw then shows the bare track. It also means the next value is
     * applied without animation.
     */
    private var progress: Int? = null

    // 动画进度
    private var animatedProgress: Int = 0

    private var animator: ValueAnimator? = null

    private var progressColor = 0xFF6198FC.toInt()
    private val trackColor = 0xFFE0E0E0.toInt()

    var animListener: ProgressListener? = null

    // **设置进度**
    fun setProgress(newProgress: Int?) {
        if (newProgress == null) {
            progress = null
            invalidate()
        } else {
            val old = progress
            // Animates only when both an old value and a different new value exist. Otherwise it
            // jumps straight to the new value.
            if (old != null && newProgress != old) {
                animateTo(newProgress)
            } else {
                setAnimatedProgress(newProgress)
            }
            // Assigned after animateTo returns, so the animator's start value is the previous
            // target, while its update callbacks compare against this new target.
            progress = newProgress
        }
    }

    // 设置动画进度
    private fun setAnimatedProgress(progress: Int) {
        animatedProgress = progress
        invalidate()
    }

    // 从当前进度动画过渡到目标值
    private fun animateTo(targetValue: Int, duration: Long = 720L) {
        // Cancels any running animation so two animators never drive animatedProgress at once. The
        // new one starts from the previous target held in progress, not from animatedProgress.
        animator?.cancel()
        animator = ValueAnimator.ofInt(progress ?: 0, targetValue).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int
                // Reports phase 2 once the animated value equals progress, which by then holds the
                // new target. Every other frame reports phase 1.
                animListener?.run { onProgress(if (progress == animatedValue) 2 else 1, animatedValue) }
                setAnimatedProgress(animatedValue)
            }
            // Phase 0 is reported before start, with the old value.
            animListener?.run { onProgress(0, progress ?: 0) }
            start()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 预占位显示轨道
        if (progress == null) {
            // Half the height as the corner radius rounds the ends into semicircles.
            val radius = height / 2f
            paint.color = trackColor
            paint.style = Paint.Style.FILL
            canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
            return
        }

        val radius = height / 2f

        // 背景（轨道）
        paint.color = trackColor
        paint.style = Paint.Style.FILL
        canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)

        // 前景（进度条） - 使用动画进度值
        path.reset()
        // For example, a 300px-wide view at progress 75 fills 300 × 75 / 150 = 150px.
        val progressWidth = width * animatedProgress / maxValue
        path.addRoundRect(
            0f, 0f, progressWidth, height.toFloat(), radius, radius, Path.Direction.CW
        )

        paint.color = progressColor
        paint.style = Paint.Style.FILL
        canvas?.drawPath(path, paint)
    }

    // **进度条颜色**
    fun setProgressColor(color: Int) {
        this.progressColor = color
        invalidate()
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
