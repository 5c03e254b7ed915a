/*
 * Draws a card behind its children: a round rectangle inside the padding, filled and given a
 * blurred shadow, with an optional stroke on top. onDraw reads the colour fields each time, so
 * setColors and updateColors apply changes by invalidating.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quanetia.util.dpToPx

/**
 * A card: a rounded background inside the padding, a soft shadow around it and an optional border.
 * The padding leaves room for the shadow; children sit inside it.
 */
class ShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Setting this, cardBgColor or borderColor directly does not redraw; call updateColors
     * afterwards.
     */
    var shadowColor: Int = 0x20000000

    var cardBgColor: Int = Color.WHITE

    var borderColor: Int? = null

    var rectRadius: Float = resources.dpToPx(10f)
        set(value) {
            field = value
            invalidate()
        }

    private val shadowRadius = resources.dpToPx(6f)
    private val borderWidth = resources.dpToPx(1f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        // FrameLayout skips onDraw unless this is cleared.
        setWillNotDraw(false)
        // Shadow layers on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setColors(bg: Int, shadow: Int) {
        cardBgColor = bg
        shadowColor = shadow
        invalidate()
    }

    fun setShadowColors(bg: Int, shadow: Int) = setColors(bg, shadow)

    fun updateColors() = invalidate()

    override fun onDraw(canvas: Canvas) {
        // Padding smaller than shadowRadius cuts the shadow off at the view's bounds.
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        paint.style = Paint.Style.FILL
        paint.color = cardBgColor
        // The shadow is centred under the card with no offset, so it spreads evenly on all sides.
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        canvas.drawRoundRect(rect, rectRadius, rectRadius, paint)
        // Cleared so the border stroke has no shadow.
        paint.clearShadowLayer()
        // Null or 0 means no border.
        borderColor?.takeIf { it != 0 }?.let {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            paint.color = it
            canvas.drawRoundRect(rect, rectRadius, rectRadius, paint)
        }
        super.onDraw(canvas)
    }
}
