// Stand-in for RWidgetHelper's RTextView (com.ruffian.library.widget), which Maven Central does not
// serve: a AppCompatTextView whose corners, border, state backgrounds and text colours come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ruffian.library.widget.helper.RTextViewHelper

open class RTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val helper = RTextViewHelper(this, context, attrs)
}
