// Stand-in for RWidgetHelper's REditText (com.ruffian.library.widget), which Maven Central does not
// serve: a AppCompatEditText whose corners, border, state backgrounds and text colours come from [helper].
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ruffian.library.widget.helper.RTextViewHelper

open class REditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val helper = RTextViewHelper(this, context, attrs)
}
