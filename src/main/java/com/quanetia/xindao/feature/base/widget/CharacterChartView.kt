/*
 * Draws a five-axis radar chart: four concentric rings, dashed spokes that end in dots, and a
 * filled, outlined pentagon whose corners follow five integer scores. setChartData copies the
 * scores into a fixed five-slot array and asks for a redraw. Each onDraw recomputes the centre and
 * radius from the current size, then draws rings, axes and polygon in that order, so the polygon
 * sits on top. One shared Paint is reconfigured before every draw call, so each step sets every
 * property it relies on.
 */
package com.quanetia.xindao.feature.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.quanetia.util.dpToPx
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CharacterChartView : View {

    private val dotWidth = resources.dpToPx(3f)
    private val outWidth = resources.dpToPx(1.4f)
    private val borderWidth = resources.dpToPx(1f)
    private val lineWidth = resources.dpToPx(0.5f)
    private val dotRadius = dotWidth / 2

    private var centerX = 0f
    private var centerY = 0f
    private var outerRadius = 0f
    private var ringStep = 0f

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val chartPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val chartPath: Path by lazy { Path() }

    private val lineColor = 0xFF95BDF9.toInt()
    private val chartColor = 0xFF3175FF.toInt()
    private val mapColor = 0x660E64FF
    private val dashEffect by lazy {
        DashPathEffect(floatArrayOf(outWidth, lineWidth), 0F)
    }

    /**
     * Scores above this are clamped, so they land on the outer ring.
     */
    private var maxScore = 150

    // Fraction of the outer radius used for the smallest non-zero score.
    private var minRadius = 0.36f

    /**
     * One slot per axis, in clockwise order starting from the top.
     */
    private val chartValues = IntArray(5)

    private fun computeGeometry() {
        centerX = width / 2f
        centerY = height / 2f
        // Subtracting dotRadius keeps the dots at the axis ends inside the view bounds.
        outerRadius = min(height, width) / 2f - dotRadius
        ringStep = outerRadius / 4
    }

    private fun drawChart(canvas: Canvas?) {
        canvas ?: return

        chartPath.reset()
        var firstX = 0f
        var firstY = 0f
        for (i in 0 until 5) {
            // Starting at -90 degrees puts vertex 0 straight up, and each step adds 72 degrees,
            // which is clockwise because screen y grows downward.
            val angle = i * 360f / 5f - 90f
            val value = chartValues.getOrNull(i) ?: 0
            val clamped = value.coerceAtMost(maxScore)
            val ratio = clamped.toFloat() / maxScore
            // With maxScore 150 and minRadius 0.36, a score of 75 gives ratio 0.5 and radius 0.36
            // + 0.64 × 0.5 = 0.68 of outerRadius, while a score of 0 collapses to the centre.
            val radius = if (clamped == 0) 0f else outerRadius * (minRadius + ((1 - minRadius) * ratio))
            val x = centerX + radius * cos(angle * Math.PI / 180).toFloat()
            val y = centerY + radius * sin(angle * Math.PI / 180).toFloat()
            when (i) {
                0 -> {
                    chartPath.moveTo(x, y)
                    firstX = x
                    firstY = y
                }
                // The last vertex also draws a line back to the first, so the stroke closes the
                // pentagon.
                4 -> {
                    chartPath.lineTo(x, y)
                    chartPath.lineTo(firstX, firstY)
                }
                else -> chartPath.lineTo(x, y)
            }
        }

        // The translucent fill is drawn before the opaque stroke, so the outline stays fully
        // visible.
        chartPaint.color = mapColor
        chartPaint.strokeWidth = 0f
        chartPaint.style = Paint.Style.FILL
        chartPaint.pathEffect = null
        canvas.drawPath(chartPath, chartPaint)

        chartPaint.color = chartColor
        chartPaint.strokeWidth = borderWidth
        chartPaint.style = Paint.Style.STROKE
        chartPaint.pathEffect = null
        canvas.drawPath(chartPath, chartPaint)
    }


    private fun drawAxes(canvas: Canvas?) {
        canvas ?: return
        for (i in 0 until 5) {
            val angle = i * 360f / 5f - 90f
            val x = centerX + outerRadius * cos(angle * Math.PI / 180)
            val y = centerY + outerRadius * sin(angle * Math.PI / 180)
            chartPaint.color = lineColor
            chartPaint.strokeWidth = lineWidth
            chartPaint.style = Paint.Style.STROKE
            chartPaint.pathEffect = dashEffect
            canvas.drawLine(centerX, centerY, x.toFloat(), y.toFloat(), chartPaint)

            chartPaint.color = lineColor
            chartPaint.strokeWidth = 0f
            chartPaint.style = Paint.Style.FILL
            chartPaint.pathEffect = null
            canvas.drawCircle(x.toFloat(), y.toFloat(), dotRadius, chartPaint)
        }
    }

    private fun drawRings(canvas: Canvas?) {
        canvas ?: return
        for (i in 1..4) {
            chartPaint.color = lineColor
            // Only the outermost ring uses the thicker outWidth, which frames the chart.
            chartPaint.strokeWidth = if (i == 4) outWidth else lineWidth
            chartPaint.style = Paint.Style.STROKE
            chartPaint.pathEffect = null
            canvas.drawCircle(centerX, centerY, ringStep * i, chartPaint)
        }
    }

    /**
     * A null array or missing entries become 0, extra entries are ignored, and a null maxScore
     * keeps the current maximum.
     */
    fun setChartData(chart: IntArray?, maxScore: Int? = null) {
        if (maxScore != null) this.maxScore = maxScore
        for (i in chartValues.indices) {
            chartValues[i] = chart?.getOrNull(i) ?: 0
        }
        invalidate()
    }

    /**
     * This does not call invalidate, so the new value only shows on the next redraw.
     */
    fun setMinRadius(radius: Float) {
        minRadius = radius
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Geometry and drawing are skipped while either dimension is zero or less.
        if (min(height, width) <= 0) return
        computeGeometry()
        drawRings(canvas)
        drawAxes(canvas)
        drawChart(canvas)
    }
}
