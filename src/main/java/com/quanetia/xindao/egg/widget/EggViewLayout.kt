/*
 * A FrameLayout container whose reset hook is empty, so calling reset changes no children or
 * state.
 */
package com.quanetia.xindao.egg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class EggViewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    fun reset() {

    }
}
