/*
 * Clips its content to a rounded rectangle through the view outline. The outline provider reads
 * radius each time it is asked, and the radius setter invalidates the outline so a new value takes
 * effect at once.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame whose children are clipped to rounded corners ([radius], 8dp unless set).
 */
open class CommonRoundLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var radius: Float = 8 * resources.displayMetrics.density
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline would only shape the shadow, not clip the children.
        clipToOutline = true
    }
}
