package com.quanetia.widgets.scroll

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** The horizontal scroll view the resonance home page scrolls over its wide background. */
class MHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr)
