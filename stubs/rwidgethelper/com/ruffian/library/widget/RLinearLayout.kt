// Stand-in for RWidgetHelper's RLinearLayout (com.ruffian.library.widget), which Maven Central does not
// serve: a LinearLayout whose corners, border and state backgrounds come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ruffian.library.widget.helper.RBaseHelper

open class RLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, context, attrs)
}
