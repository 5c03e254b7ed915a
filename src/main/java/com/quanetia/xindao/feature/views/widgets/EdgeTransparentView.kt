/*
 * Draws the children into an offscreen layer, then erases a fading strip along each edge with a
 * DST_OUT gradient. setEdgeWidth rebuilds that gradient, and dispatchDraw turns the canvas four
 * times so one strip drawn along the top serves every edge.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose children fade out towards its four edges over [setEdgeWidth] pixels (0: no fading).
 */
class EdgeTransparentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var edgeWidth = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }

    fun setEdgeWidth(width: Float) {
        edgeWidth = width
        // Opaque at y 0 fading to transparent at y width; under DST_OUT this erases fully at the
        // edge and not at all at the strip's inner side.
        paint.shader = LinearGradient(0f, 0f, 0f, width, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Nothing to fade, or no size yet, so children draw normally.
        if (edgeWidth <= 0f || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        // The layer confines DST_OUT to the children's pixels instead of what lies behind this
        // view.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        // each edge in turn: the canvas is turned so that the edge lies at the top
        for (turn in 0 until 4) {
            canvas.save()
            // Turns 0 and 2 lie along the width, turns 1 and 3 along the height.
            val side = if (turn % 2 == 0) width else height
            when (turn) {
                // After this turn the canvas's top runs down the right edge, so the strip covers
                // the right side.
                1 -> { canvas.translate(width.toFloat(), 0f); canvas.rotate(90f) }
                2 -> { canvas.translate(width.toFloat(), height.toFloat()); canvas.rotate(180f) }
                3 -> { canvas.translate(0f, height.toFloat()); canvas.rotate(270f) }
            }
            canvas.drawRect(0f, 0f, side.toFloat(), edgeWidth, paint)
            canvas.restore()
        }
        canvas.restoreToCount(layer)
    }
}
