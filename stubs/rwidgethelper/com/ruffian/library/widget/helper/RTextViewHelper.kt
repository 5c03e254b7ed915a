// Stand-in for RWidgetHelper's RTextViewHelper (com.ruffian.library.widget.helper), which Maven
// Central does not serve: the base helper plus per-state text colours.
package com.ruffian.library.widget.helper

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView
import com.ruffian.library.widget.R

/**
 * Builds a ColorStateList of disabled, pressed and selected colours, with normal last as fallback,
 * and applies nothing without a normal colour; unlike the library, pressed and unable colours have
 * no setters here.
 */
class RTextViewHelper(view: TextView, context: Context, attrs: AttributeSet?) :
    RBaseHelper<TextView>(view, context, attrs) {

    private var textColorNormal: Int? = null
    private var textColorSelected: Int? = null
    private var textColorPressed: Int? = null
    private var textColorUnable: Int? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RTextView)
        fun color(index: Int) = if (a.hasValue(index)) a.getColor(index, 0) else null
        textColorNormal = color(R.styleable.RTextView_text_color_normal)
        textColorSelected = color(R.styleable.RTextView_text_color_selected)
        textColorPressed = color(R.styleable.RTextView_text_color_pressed)
        textColorUnable = color(R.styleable.RTextView_text_color_unable)
        a.recycle()
        applyTextColor()
    }

    fun setTextColorNormal(color: Int): RTextViewHelper {
        textColorNormal = color
        applyTextColor()
        return this
    }

    fun setTextColorSelected(color: Int): RTextViewHelper {
        textColorSelected = color
        applyTextColor()
        return this
    }

    private fun applyTextColor() {
        val normal = textColorNormal ?: return
        val states = ArrayList<IntArray>()
        val colors = ArrayList<Int>()
        textColorUnable?.let { states.add(intArrayOf(-android.R.attr.state_enabled)); colors.add(it) }
        textColorPressed?.let { states.add(intArrayOf(android.R.attr.state_pressed)); colors.add(it) }
        textColorSelected?.let { states.add(intArrayOf(android.R.attr.state_selected)); colors.add(it) }
        states.add(intArrayOf())
        colors.add(normal)
        view.setTextColor(ColorStateList(states.toTypedArray(), colors.toIntArray()))
    }
}
