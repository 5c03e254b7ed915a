/*
 * Draws a stepped progress track. A horizontal bar and pointCount evenly spaced dots are drawn in
 * backColor, then a bitmap is stretched from the first dot to the progress-th dot, then the first
 * progress dots are filled in pointColor. Setting progress or pointCount redraws at once;
 * pointColor and backColor only take effect on the next draw.
 */
package com.quanetia.xindao.graph.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.quanetia.xindao.graph.R
import java.lang.ref.WeakReference

/**
 * 进度背景 view
 */
class GraphPgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Half of 5dp; the bar is inset by this much at top and bottom, so it is 5dp shorter than the
     * view.
     */
    private val backTop by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics) / 2
    }

    private var bitmapRef: WeakReference<Bitmap?>? = null
    /**
     * Returns the bitmap while it is still reachable; once collected, it decodes the drawable
     * again and caches the new instance weakly.
     */
    private val pgBitmap: Bitmap?
        get() = (bitmapRef?.get() ?: BitmapFactory.decodeResource(
            resources,
            R.drawable.bg_graph_pg
        ).also { bitmapRef = WeakReference(it) })

    /**
     * Count of filled dots from the left; 1 fills the first dot only, with no bitmap.
     */
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var pointCount: Int = 6
        set(value) {
            field = value
            invalidate()
        }

    var pointColor: Int = 0xFFD8FF32.toInt()

    var backColor: Int = 0x66FFFFFF

    private val pointWidth by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
    }

    private val path by lazy {
        Path()
    }

    private val rectF by lazy {
        RectF()
    }

    private val pgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    private val bmSrc by lazy {
        Rect()
    }

    private val bmTarget by lazy {
        RectF()
    }

    override fun onDraw(canvas: Canvas?) {

        if (canvas == null || width <= 0 || height <= 0) {
            super.onDraw(canvas)
            return
        }

        val pointHalf = pointWidth / 2

        // The path object is reused across draws, so old shapes must be cleared.
        path.reset()

        rectF.set(pointHalf, backTop, width - pointHalf, height - backTop)
        path.addRect(rectF, Path.Direction.CW)

        val mWidth = width - pointWidth
        // Spacing between dot centers; e.g. width 300px, pointWidth 36px, 6 points gives 264 / 5 =
        // 52.8px, centers at 18, 70.8 … 282.
        val progressWidth = mWidth / (pointCount - 1)

        // 背景 path
        for (index in 0 until pointCount) {
            val centerX = index * progressWidth + pointHalf
            val centerY = height / 2.toFloat()
            path.addOval(
                centerX - pointHalf,
                centerY - pointHalf,
                centerX + pointHalf,
                centerY + pointHalf,
                Path.Direction.CW
            )
        }

        pgPaint.color = backColor
        canvas.drawPath(path, pgPaint)

        val bitmap = pgBitmap
        if (progress > 1 && bitmap != null) {
            pgPaint.color = pointColor
            // Offset of the progress-th dot's center from the first; progress 3 gives 2 × 52.8 =
            // 105.6px, so the bitmap ends at 123.6px.
            val progressEndX = (progress - 1) * progressWidth
            bmSrc.set(0, 0, bitmap.width, bitmap.height)
            bmTarget.set(pointHalf, backTop, progressEndX + pointHalf, height - backTop)
            canvas.drawBitmap(bitmap, bmSrc, bmTarget, pgPaint)
        }

        // Dots are drawn after the bitmap so they sit on top of it.
        if (progress > 0) {
            pgPaint.color = pointColor
            // 点 path
            for (index in 0 until progress) {
                canvas.drawCircle(
                    index * progressWidth + pointHalf,
                    height / 2.toFloat(),
                    pointHalf,
                    pgPaint
                )
            }
        }
    }
}
