/*
 * Draws a five-axis radar chart. The chart has concentric guide rings, dashed spokes ending in
 * dots, and a filled, outlined polygon whose vertices come from five values capped at 150.
 * setCharacter copies the values in and triggers a redraw. onDraw then recomputes the center and
 * radius from the current size and paints rings, spokes and polygon in that order, so the polygon
 * sits on top. All drawing shares one Paint, so every helper resets the properties it depends on.
 * A small id-to-View cache is kept alongside.
 */
package com.quanetia.xindao.character.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.quanetia.util.DimenUtils
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CharacterChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * dotRadius serves as the radius of the spoke-end dots and as the margin subtracted from the
     * chart radius, so those dots stay inside the view.
     */
    private val dotSize = DimenUtils.dp2px(3f)
    private val dotRadius = dotSize / 2
    private val outerStroke = DimenUtils.dp2px(1.4F)
    private val ringStroke = DimenUtils.dp2px(0.5F)
    private val chartStroke = DimenUtils.dp2px(1F)

    /**
     * Five levels give four rings, because drawRings starts at 1 and ringStep divides the radius
     * into levels - 1 steps.
     */
    private val levels = 5
    /**
     * One Paint is shared by every draw helper, and settings left by the previous step stay on it.
     * Each helper therefore sets color, style, stroke width and path effect before drawing.
     */
    private val chartPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val chartPath by lazy { Path() }

    private val gridColor = Color.parseColor("#95BDF9")
    private val chartStrokeColor = Color.parseColor("#3175FF")
    private val chartFillColor = Color.parseColor("#660E64FF")

    /**
     * Dashes are outerStroke long with ringStroke gaps.
     */
    private val dashEffect by lazy {
        DashPathEffect(floatArrayOf(outerStroke, ringStroke), 0f)
    }

    private val maxValue = 150
    /**
     * Holds exactly five entries, one per axis, in clockwise order from the top. They start at
     * zero.
     */
    private val values = IntArray(5)

    // 布局计算
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var ringStep = 0f

    /**
     * Runs on every draw, so a size change is picked up without extra callbacks. For a 200×300
     * view with a dotRadius of 3px, the radius is 97 and ringStep is 24.25.
     */
    private fun computeLayout() {
        centerX = width / 2f
        centerY = height / 2f
        radius = min(height, width) / 2f - dotRadius
        ringStep = radius / (levels - 1)
    }

    private fun drawChart(canvas: Canvas?) {
        canvas ?: return

        chartPath.reset()

        // -90 degrees puts the first vertex straight up. Canvas y grows downward, so each further
        // 72-degree step moves clockwise.
        val startAngle = -90
        val angleStep = 360f / 5

        var firstX = 0f
        var firstY = 0f

        for (i in 0 until 5) {

            // 当前角度
            val angle = startAngle + angleStep * i

            // 当前百分比
            val percent = values.getOrElse(i) { 0 }.coerceAtMost(maxValue)
            // A value of 0 collapses to the center. Any positive value maps into 36%–100% of the
            // radius. With radius 100, a value of 75 gives 100 × (0.36 + 0.64 × 0.5) = 68.
            val currentRadius = if (percent == 0) {
                0f
            } else {
                radius * (0.36F + 0.64F * (percent.toFloat() / maxValue))
            }

            val x = centerX + currentRadius * cos(Math.toRadians(angle.toDouble())).toFloat()
            val y = centerY + currentRadius * sin(Math.toRadians(angle.toDouble())).toFloat()

            // The first vertex is remembered so the fifth can draw a line back to it and close the
            // outline.
            if (i == 0) {
                chartPath.moveTo(x, y)
                firstX = x
                firstY = y
            } else if (i == 4) {
                chartPath.lineTo(x, y)
                chartPath.lineTo(firstX, firstY)
            } else {
                chartPath.lineTo(x, y)
            }
        }

        // 填充
        chartPaint.color = chartFillColor
        chartPaint.style = Paint.Style.FILL
        chartPaint.strokeWidth = 0f
        // Clears any dash effect left on the shared Paint by an earlier drawSpokes, so the fill
        // and the stroke drawn next both render solid.
        chartPaint.pathEffect = null
        canvas.drawPath(chartPath, chartPaint)

        // 描边
        chartPaint.color = chartStrokeColor
        chartPaint.style = Paint.Style.STROKE
        chartPaint.strokeWidth = chartStroke
        canvas.drawPath(chartPath, chartPaint)
    }

    /**
     * 绘制从中心到五个方向点的放射线
     */
    private fun drawSpokes(canvas: Canvas?) {
        canvas ?: return
        val startAngle = -90                     // 使其中一个点位于正上方
        val step = 360f / 5                     // 每个轴点之间角度
        for (i in 0 until 5) {
            val angle = startAngle + step * i
            // Spokes reach the full radius, so their ends coincide with the outermost ring.
            val endX = (centerX + radius * cos(Math.toRadians(angle.toDouble()))).toFloat()
            val endY = (centerY + radius * sin(Math.toRadians(angle.toDouble()))).toFloat()

            // 线段
            chartPaint.apply {
                color = gridColor
                strokeWidth = ringStroke
                style = Paint.Style.STROKE
                pathEffect = dashEffect
            }
            canvas.drawLine(centerX, centerY, endX, endY, chartPaint)
            // 小圆点
            chartPaint.apply {
                color = gridColor
                strokeWidth = 0F
                style = Paint.Style.FILL
                pathEffect = null
            }
            canvas.drawCircle(endX, endY, dotRadius, chartPaint)
        }
    }

    private fun drawRings(canvas: Canvas?) {
        canvas ?: return
        for (i in 1 until levels) {
            chartPaint.apply {
                color = gridColor
                style = Paint.Style.STROKE
                // Only the outermost ring, at ringStep × 4 = radius, gets the thicker stroke.
                strokeWidth = if (i == levels - 1) outerStroke else ringStroke
                pathEffect = null
            }
            canvas.drawCircle(centerX, centerY, ringStep * i, chartPaint)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a positive width and height.
        if (min(height, width) <= 0) return
        computeLayout()
        drawRings(canvas)
        drawSpokes(canvas)
        drawChart(canvas)
    }

    // 动态设置数值
    fun setCharacter(character: IntArray?) {
        // Copies at most five entries. Missing entries, or a null array, become 0, and entries
        // past the fifth are ignored.
        for (i in values.indices) {
            values[i] = character?.getOrNull(i) ?: 0
        }
        invalidate()
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches the first non-null lookup per id. A miss is not cached, so later calls search again
     * until clearViewCache empties the map.
     */
    fun getCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
