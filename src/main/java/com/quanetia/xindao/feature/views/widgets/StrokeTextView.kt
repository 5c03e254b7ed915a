/*
 * Paints an outline under the text by drawing the text layout once with the shared paint set to
 * stroke, then letting TextView draw the normal fill over it. The paint's colour and style are put
 * back between the two passes.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text has an outline: the text is drawn once as a stroke in [strokeColor],
 * then filled in its own colour on top.
 */
class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var strokeColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth: Float = 2 * resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        // Before layout, or with a width of 0, only the normal text is drawn.
        if (strokeWidth > 0 && textLayout != null) {
            // This paint is the one TextView fills with, so colour and style are saved and put
            // back.
            val textPaint = paint
            val fillColor = textPaint.color
            val fillStyle = textPaint.style
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeJoin = Paint.Join.ROUND
            textPaint.strokeWidth = strokeWidth
            textPaint.color = strokeColor
            canvas.save()
            // Moves to where TextView places its text, past the compound drawables and padding.
            canvas.translate(compoundPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // Stroke width and join stay changed, but the fill style ignores them.
            textPaint.style = fillStyle
            textPaint.color = fillColor
        }
        super.onDraw(canvas)
    }
}
