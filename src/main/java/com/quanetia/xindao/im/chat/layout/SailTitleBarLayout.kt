package com.quanetia.xindao.im.chat.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The sail chat's title bar: a tap on it opens the voyage's panel. */
class SailTitleBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TitleBarLayout(context, attrs, defStyleAttr) {

    fun setSailClickListener(listener: (View) -> Unit) = setOnClickListener(listener)
}
