/*
 * Draws a solid bar lineHeight pixels tall across the bottom edge after the text is drawn. Its
 * colour and height are read once from XML attributes at construction.
 */
package com.quanetia.widgets.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.widgets.R

/** A TextView with a line along its bottom edge (line_color, line_height; 1px by default). */
class BottomLinedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val linePaint = Paint()
    private val lineHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomLinedTextView)
        linePaint.color = a.getColor(R.styleable.BottomLinedTextView_line_color, 0x1A000000)
        // The default of 1 is in pixels, not dp; a height of 0 gives an empty rect and draws no
        // line.
        lineHeight = a.getDimensionPixelSize(R.styleable.BottomLinedTextView_line_height, 1)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super, so the bar covers whatever text or background reaches the bottom
        // rows.
        canvas.drawRect(0f, (height - lineHeight).toFloat(), width.toFloat(), height.toFloat(), linePaint)
    }
}
