/*
 * Base span that draws a subclass-supplied drawable inline in text and adds top and centre modes
 * to DynamicDrawableSpan's bottom and baseline alignment. getSize reads the drawable through a
 * weakly held cache. It reports the width and rewrites the line's font metrics so the drawable
 * fits the chosen mode. draw asks getDrawable() again, moves the canvas to the aligned top-left
 * corner and paints the drawable there.
 */
package com.quanetia.ui.textview.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.annotation.IntDef
import java.lang.ref.WeakReference
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

abstract class AlignedDrawableSpan : DynamicDrawableSpan {

    /**
     * The no-argument form uses the companion's ALIGN_CENTER.
     */
    constructor() : this(ALIGN_CENTER)

    constructor(verticalAlignment: Int) : super(verticalAlignment)

    /**
     * 更准确地预测视觉边界的垂直对齐模式。
     */
    @IntDef(value = [ALIGN_TOP, ALIGN_CENTER])
    @Retention(value = AnnotationRetention.RUNTIME)
    annotation class VerticalAlignment

    /**
     * Weak, so the cached drawable can still be collected; getCachedDrawable then builds a new
     * one.
     */
    private var drawableRef: WeakReference<Drawable>? = null

    /**
     * 获取一个新的缓存可绘制对象。
     * 用于记录多次调用时返回的可绘制对象
     */
    private fun getCachedDrawable(): Drawable? {
        val wr = drawableRef
        var d: Drawable? = null

        if (wr != null) {
            d = wr.get()
        }

        // Reached on first use or after collection; the new drawable replaces the old reference.
        if (d == null) {
            d = getDrawable()
            drawableRef = WeakReference(d)
        }

        return d
    }

    /**
     * 此处重写的函数，与 ImageSpan 类似，详细描述可查看 [ImageSpan]
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val drawable = getDrawable()

        // save and restore keep the translate from affecting later drawing on the same canvas.
        canvas.save()

        // Modes not matched below keep this ALIGN_BOTTOM offset.
        var transY = bottom.toFloat() - drawable.bounds.height()

        when (mVerticalAlignment) {
            ALIGN_BOTTOM -> transY = bottom.toFloat() - drawable.bounds.height()
            ALIGN_BASELINE -> transY = y.toFloat() - drawable.bounds.height()
            ALIGN_TOP -> transY = top.toFloat()
            ALIGN_CENTER -> {
                val drawableHeight = drawable.bounds.height()
                // Centres in the line box; e.g. top 0, bottom 40, drawable height 20 gives 0 + (40
                // - 0 - 20) / 2 = 10.
                transY = top + (bottom - top - drawableHeight) / 2f
            }
        }

        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * 此处重写的函数，与 ImageSpan 类似，详细描述可查看 [ImageSpan]
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // With no drawable the width is 0 and fm is left unchanged.
        val d = getCachedDrawable() ?: return 0
        val bounds = d.bounds
        if (fm != null) {
            val pfm = paint.fontMetrics
            // 字体 top/bottom 相对于 ascent/descent 的偏移
            val topOffset = pfm.top - pfm.ascent
            val bottomOffset = pfm.bottom - pfm.descent
            val drHeight = bounds.height()

            val drawableHeight = drHeight

            when (this.mVerticalAlignment) {
                DynamicDrawableSpan.ALIGN_BOTTOM -> {
                    val ascent = pfm.descent - drHeight
                    fm.ascent = ascent.toInt()
                    fm.top = (ascent + topOffset).toInt()
                }
                DynamicDrawableSpan.ALIGN_BASELINE -> {
                    // Baseline mode rests the drawable's bottom on the baseline, so ascent becomes
                    // minus its height.
                    fm.ascent = -drHeight
                    fm.top = (-drHeight + topOffset).toInt()
                }
                ALIGN_TOP -> {
                    // Keeps ascent and stretches descent to cover the drawable from the ascent
                    // line; e.g. ascent -30 and height 40 give descent 10.
                    val descent = drHeight + pfm.ascent
                    fm.descent = descent.toInt()
                    fm.bottom = (descent + bottomOffset).toInt()
                }
                ALIGN_CENTER -> {
                    // Midpoint of ascent and descent; e.g. ascent -30, descent 10 give -10, and a
                    // 20px drawable then sets ascent -20, descent 0; halfHeight uses integer
                    // division, so 21 halves to 10.
                    val centerY = pfm.descent - ((pfm.descent - pfm.ascent) / 2)
                    val halfHeight = (drawableHeight / 2).toFloat()
                    val ascent = centerY - halfHeight
                    val descent = centerY + halfHeight

                    fm.ascent = ascent.toInt()
                    fm.top = (ascent + topOffset).toInt()
                    fm.descent = descent.toInt()
                    fm.bottom = (descent + bottomOffset).toInt()
                }
                else -> {
                    // Any other mode sets metrics as ALIGN_BOTTOM does.
                    val ascent = pfm.descent - drHeight
                    fm.ascent = ascent.toInt()
                    fm.top = (ascent + topOffset).toInt()
                }
            }
        }

        // Width is bounds.right, which equals the drawable width only when bounds.left is 0.
        return bounds.right
    }

    companion object {

        /**
         * Values beside DynamicDrawableSpan's ALIGN_BOTTOM and ALIGN_BASELINE, matched by the when
         * branches in draw and getSize.
         */
        const val ALIGN_TOP = 3
        const val ALIGN_CENTER = 4
    }
}
