// Stand-in for RWidgetHelper's RImageView (com.ruffian.library.widget), which Maven Central does not
// serve: a AppCompatImageView whose corners, border and state backgrounds come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ruffian.library.widget.helper.RBaseHelper

open class RImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, context, attrs)
}
