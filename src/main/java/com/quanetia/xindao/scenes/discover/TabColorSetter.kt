/*
 * A tab selection callback that paints the selected tab's text opaque white and an unselected
 * tab's text translucent white.
 */
package com.quanetia.xindao.scenes.discover

import android.graphics.Color
import android.widget.TextView

internal object TabColorSetter : (Boolean, TextView) -> Unit {

    override fun invoke(selected: Boolean, view: TextView) {
        val color = if (selected) "#ffffff" else "#b2ffffff"
        view.setTextColor(Color.parseColor(color))
    }
}
