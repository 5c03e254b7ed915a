/*
 * Draws dashed horizontal rules at the text's line pitch, starting under the first laid-out line
 * and repeating down to the bottom padding, then lets the TextView draw its text over them. Dash
 * and gap lengths come from XML in pixels, with defaults of 4dp and 3dp.
 */
package com.quanetia.widgets.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.widgets.R

/**
 * A TextView with a dashed line under every text line, as on lined paper; lines continue down to
 * the bottom of the view (dash_color, dash_width, dash_gap).
 */
class DashLinedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DashLinedTextView)
        val density = resources.displayMetrics.density
        dashPaint.color = a.getColor(R.styleable.DashLinedTextView_dash_color, 0x33000000)
        // The stroke is always 1dp thick; only colour, dash and gap are configurable.
        dashPaint.strokeWidth = density
        val dash = a.getDimension(R.styleable.DashLinedTextView_dash_width, 4 * density)
        val gap = a.getDimension(R.styleable.DashLinedTextView_dash_gap, 3 * density)
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(dash, gap), 0f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // This is TextView's line height; with zero or less the loop would never advance, so the
        // view falls back to plain drawing.
        val lineHeight = lineHeight.takeIf { it > 0 } ?: return super.onDraw(canvas)
        // With first line bottom 40, compoundPaddingTop 8 and line height 40, the rules fall at
        // 48, 88, 128… while y stays within height minus paddingBottom. Before layout exists, one
        // line height stands in for the first bottom.
        var y = (layout?.getLineBottom(0) ?: lineHeight) + compoundPaddingTop.toFloat()
        while (y <= height - paddingBottom) {
            canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, dashPaint)
            y += lineHeight
        }
        // Text is drawn last so it sits on top of the rules.
        super.onDraw(canvas)
    }
}
