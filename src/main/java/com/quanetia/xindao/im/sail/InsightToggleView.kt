package com.quanetia.xindao.im.sail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The fold switch of the imagery insights: open or closed, shown by its selected state. */
class InsightToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var isOpen: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
