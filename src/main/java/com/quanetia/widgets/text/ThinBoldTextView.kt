/*
 * A text view that switches on the paint's fake-bold flag before every draw, giving its text a
 * synthetic bold stroke without needing a bold typeface.
 */
package com.quanetia.widgets.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ThinBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
): AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onPreDraw(): Boolean {
        paint?.isFakeBoldText = true
        return super.onPreDraw()
    }
}
