/*
 * An image view whose outline is a rounded rectangle of its full size, set from corner_radius or
 * cornerRadius, with drawing clipped to that outline.
 */
package com.quanetia.widgets.rounded

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.quanetia.widgets.R

/** An ImageView whose picture is cut to rounded corners (corner_radius). */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            // Makes the outline provider run again so the new radius shows at once.
            invalidateOutline()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0f)
        a.recycle()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
        // Without this the outline only shapes shadows; with it the picture itself is cut.
        clipToOutline = true
    }
}
