/*
 * Shows a small rounded text bubble in a PopupWindow anchored to a view. The text view is built
 * once in the constructor; setGravity and setOffset only store values, which attachTo reads when
 * it measures the bubble and works out its place, so they must be set before attachTo.
 */
package com.quanetia.xindao.feature.views.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quanetia.util.dpToPxRounded

/**
 * A short tip shown beside a view: above it with Gravity.TOP (the default), else below it,
 * moved by the offset; a tap dismisses it.
 */
class PopupTop(context: Context, text: CharSequence) : PopupWindow(
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {

    private var gravity = Gravity.TOP
    private var offset = 0

    init {
        contentView = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 12f
            val padding = dpToPxRounded(8)
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC333333"))
                cornerRadius = padding.toFloat()
            }
            setOnClickListener { dismiss() }
        }
        // A touch outside the bubble also dismisses it.
        isOutsideTouchable = true
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun attachTo(anchor: View) {
        val content = contentView
        // Measured here because the window has not laid it out yet and its size is needed for the
        // position.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Centres the bubble on the anchor: an anchor 200 wide and a bubble 80 wide give x 60.
        val x = (anchor.width - content.measuredWidth) / 2
        // showAsDropDown puts the bubble under the anchor, so TOP lifts it by both heights plus
        // the offset: anchor 100, bubble 40, offset 10 gives -150.
        val y = if (gravity == Gravity.TOP) -(anchor.height + content.measuredHeight + offset) else offset
        showAsDropDown(anchor, x, y)
    }
}
