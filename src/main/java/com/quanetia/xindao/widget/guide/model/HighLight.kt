package com.quanetia.xindao.widget.guide.model

import android.graphics.RectF
import android.view.View

/** A view the guide leaves lit: its shape, corner radius and padding around it, and its options. */
class HighLight(
    val view: View,
    val shape: Shape,
    val round: Int,
    val padding: Int,
    val options: HighlightOptions?
) {
    enum class Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    /** The lit area in the coordinates of [host]. */
    fun rectIn(host: View): RectF {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val hostAt = IntArray(2).also { host.getLocationInWindow(it) }
        val left = (at[0] - hostAt[0] - padding).toFloat()
        val top = (at[1] - hostAt[1] - padding).toFloat()
        return RectF(left, top, left + view.width + 2 * padding, top + view.height + 2 * padding)
    }
}
