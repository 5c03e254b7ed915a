/*
 * Draws a style card itself: a filled rounded rectangle, an outline only while selected, and the
 * style name centered. setStyleInfo stores the style and redraws, and setSelected also redraws so
 * the outline follows the state.
 */
package com.quanetia.xindao.visualize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.quanetia.xindao.entity.visualize.VslDrawStyleBean

/** One drawing style on the style page: a card with the style's name, outlined while selected. */
class DrawStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var vslStyle: VslDrawStyleBean? = null
        private set

    /**
     * Scales the stroke, text size and corner radius from dp to pixels.
     */
    private val density = resources.displayMetrics.density
    private val rect = RectF()
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF4E3") }
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = Color.parseColor("#E8893A")
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4A3220")
        textSize = 15 * density
        textAlign = Paint.Align.CENTER
    }

    /** The style's name, as the user sees it. */
    val styleName: String
        get() = vslStyle?.name ?: vslStyle?.type ?: ""

    fun setStyleInfo(style: VslDrawStyleBean) {
        vslStyle = style
        // The name also becomes the accessibility label.
        contentDescription = styleName
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Half the stroke inset keeps the outline inside the view: with density 2 the stroke is 6
        // px and the card spans 3 to width − 3.
        val inset = border.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        val r = 12 * density
        canvas.drawRoundRect(rect, r, r, fill)
        if (isSelected) canvas.drawRoundRect(rect, r, r, border)
        // Centers text vertically: with ascent −14 and descent 4 the baseline sits at height/2 +
        // 5.
        canvas.drawText(styleName, width / 2f, height / 2f - (text.ascent() + text.descent()) / 2, text)
    }
}
