// Stand-in for RWidgetHelper's RView (com.ruffian.library.widget), which Maven Central does not
// serve: a View whose corners, border and state backgrounds come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ruffian.library.widget.helper.RBaseHelper

open class RView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, context, attrs)
}
