/*
 * Draws a pill-shaped horizontal bar whose yellow fill shows a score as a percentage of the width,
 * with a white rounded border. setScore either clears the score, which makes onDraw draw a flat
 * placeholder pill, or starts a ValueAnimator that passes each intermediate value through
 * setProgress, and each of those triggers a redraw. One Paint, Path and xfermode are reused by
 * every draw, so onDraw resets the paint state it changes. It also keeps a map of child views
 * found by id.
 */
package com.quanetia.xindao.scenes.warehouse.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.quanetia.util.dp
import com.quanetia.util.dpF

class MoodScoreVerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {


    /**
     * Null means there is no score; onDraw then draws only the placeholder pill and ignores
     * progress.
     */
    private var score: Int? = null // 心情分

    /**
     * The value actually drawn, read as a percentage of the width; it trails score while an
     * animation runs.
     */
    private var progress: Int = 0

    private var animator: ValueAnimator? = null

    private val prPaintLazy = lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val xfermodeLazy = lazy { PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }
    private val prPathLazy = lazy { Path() }

    private val prPaint by prPaintLazy
    private val xfermode by xfermodeLazy
    private val prPath by prPathLazy

    val cachedViews = mutableMapOf<Int, View>()

    private fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Any running animation is cancelled first so two animators never write progress at once. The
     * start value is the stored score, or 0 when there is none, so going from 40 to 70 animates 40
     * through 70.
     */
    private fun animateTo(score: Int, duration: Long = 600L) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(this.score ?: 0, score).apply {
            setDuration(duration)
            addUpdateListener {
                setProgress(it.animatedValue as Int)
            }
            start()
        }
    }

    fun setScore(score: Int?) {
        if (score == null) {
            this.score = null
            invalidate()
        } else {
            // animateTo must run before score is overwritten, because it reads the old score as
            // its start value; swapping these lines would animate from the new value to itself.
            animateTo(score)
            this.score = score
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (score == null) {
            val radius = height / 2f
            prPaint.color = -0x2d2720
            prPaint.style = Paint.Style.FILL
            canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, prPaint)
            val borderWidth = 2f.dpF / 2f
            prPaint.color = Color.WHITE
            prPaint.strokeWidth = 2f * borderWidth
            prPaint.style = Paint.Style.STROKE
            canvas?.drawRoundRect(
                borderWidth, borderWidth,
                width - borderWidth, height - borderWidth,
                radius, radius,
                prPaint
            )
            return
        }

        // The offscreen layer makes SRC_ATOP blend only against the track drawn into it, not
        // against whatever lies under the view.
        val saveCount = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        val radius = height / 2f
        prPaint.color = 0xFF72A1FF.toInt()
        prPaint.style = Paint.Style.FILL
        canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, prPaint)

        // SRC_ATOP keeps the progress bar inside the rounded track drawn above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            prPaint.blendMode = BlendMode.SRC_ATOP
        } else {
            prPaint.xfermode = xfermode
        }
        prPath.reset()
        // The path is a full-width rounded rect shifted left so its rounded right end sits at toX;
        // width 200 and progress 30 give toX 60 and a rect from -140 to 60, and SRC_ATOP drops the
        // part outside the track.
        val toX = width * progress / 100f
        prPath.addRoundRect(toX - width, 0f, toX, height.toFloat(), radius, radius, Path.Direction.CW)
        prPaint.color = 0xFFFFCF2A.toInt()
        prPaint.style = Paint.Style.FILL
        canvas?.drawPath(prPath, prPaint)
        saveCount?.let {
            canvas?.restoreToCount(it)
        }

        // The shared paint's blend mode is cleared so the border and later draws use normal
        // compositing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            prPaint.blendMode = null
        } else {
            prPaint.xfermode = null
        }

        // Half of 2dp is used as the inset so a 2dp stroke centred on the rect stays inside the
        // view bounds.
        val borderWidth = 2f.dpF / 2f
        prPaint.color = Color.WHITE
        prPaint.strokeWidth = 2f * borderWidth
        prPaint.style = Paint.Style.STROKE
        canvas?.drawRoundRect(
            borderWidth, borderWidth,
            width - borderWidth, height - borderWidth,
            radius, radius,
            prPaint
        )

    }

    /**
     * Returns the cached view for the id, or looks it up with findViewById and caches a non-null
     * result; a null result is not cached, so the lookup is retried on the next call.
     */
    fun getCachedView(id: Int): View? {
        return cachedViews[id]
            ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    /**
     * Empties the map so every later getCachedView call repeats the lookup.
     */
    fun clearCache() {
        cachedViews.clear()
    }
}
