// Stand-in for RWidgetHelper's RConstraintLayout (com.ruffian.library.widget), which Maven Central does not
// serve: a ConstraintLayout whose corners, border and state backgrounds come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ruffian.library.widget.helper.RBaseHelper

open class RConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, context, attrs)
}
