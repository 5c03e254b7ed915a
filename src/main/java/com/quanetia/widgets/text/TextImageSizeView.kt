/*
 * Reads a target width and height once, at construction, and resizes the compound drawables
 * already set from XML. Drawables set later keep their own bounds.
 */
package com.quanetia.widgets.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.widgets.R

/**
 * A TextView whose drawables from XML (drawableStart/Top/End/Bottom) are drawn at the size given by
 * image_width and image_height instead of their own.
 */
class TextImageSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextImageSizeView)
        val width = a.getDimensionPixelSize(R.styleable.TextImageSizeView_image_width, 0)
        val height = a.getDimensionPixelSize(R.styleable.TextImageSizeView_image_height, 0)
        a.recycle()
        // Zero means the attribute was not given. A single given side leaves the other intrinsic:
        // image_width 24px on a 48×32 icon gives 24×32, so the aspect ratio is not kept.
        if (width > 0 || height > 0) {
            val drawables = compoundDrawablesRelative
            drawables.forEach { d ->
                d?.setBounds(0, 0, if (width > 0) width else d.intrinsicWidth, if (height > 0) height else d.intrinsicHeight)
            }
            // Setting the drawables back through the relative setter makes the TextView lay them
            // out with the bounds set above.
            setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
        }
    }
}
