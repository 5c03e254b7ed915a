/*
 * Wraps a PopupWindow that shows an inflated layout as a drop-down under an anchor. The builder
 * gathers the layout, focusability and animation style and passes them to the private constructor,
 * which inflates the layout right away.
 */
package com.quanetia.xindao.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A guide bubble shown under a view, built from a layout. */
class GuidePopup private constructor(context: Context, layoutRes: Int, focusable: Boolean, animStyle: Int) {

    private val window = PopupWindow(
        LayoutInflater.from(context).inflate(layoutRes, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable
    ).apply {
        // A transparent background leaves only the layout's own shapes visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Zero keeps the window's default animation.
        if (animStyle != 0) animationStyle = animStyle
    }

    /** Shows the bubble below [anchor], moved by [xOff], [yOff]. */
    fun show(anchor: View, xOff: Int = 0, yOff: Int = 0) {
        // An anchor not yet attached to a window has no token, and the popup is then simply not
        // shown.
        if (anchor.windowToken != null) window.showAsDropDown(anchor, xOff, yOff)
    }

    fun dismiss() = window.dismiss()

    class GuidePopupBuilder(private val context: Context) {
        private var layoutRes = 0
        private var focusable = false
        private var animStyle = 0

        fun layout(res: Int) = apply { layoutRes = res }

        fun focusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun animStyle(style: Int) = apply { animStyle = style }

        fun build() = GuidePopup(context, layoutRes, focusable, animStyle)
    }
}
