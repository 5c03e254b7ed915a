/*
 * A framed item view that inflates its own layout and background when built and writes a title
 * into the first inflated child.
 */
package com.quanetia.xindao.travel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.quanetia.xindao.travel.R

class TopicItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvTitle by lazy {
        // Null when that child is not a TextView, so setContent then does nothing.
        getChildAt(0) as? TextView
    }

    init {
        inflate(context, R.layout.mdr_travel_item_world, this)
        setBackgroundResource(R.drawable.mdr_travel_bg_item)
    }

    fun setContent(title: String) {
       tvTitle?.text = title
    }


}
