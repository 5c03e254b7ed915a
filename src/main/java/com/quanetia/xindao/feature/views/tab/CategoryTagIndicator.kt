/*
 * Builds the tab in code: a centred name that takes the spare width and a thin fixed divider
 * beside it. bind fills it from a category, and the selected state only switches the name's bold.
 */
package com.quanetia.xindao.feature.views.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.CategoryBean

/**
 * A category tab of a page's tab row: the category's name, bold while selected, and a divider
 * after every tab but the last.
 */
class CategoryTagIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val name = TextView(context).apply { gravity = Gravity.CENTER }

    private val divider = View(context).apply { setBackgroundColor(0x33000000) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Weight 1 with width 0 gives the name all the width the divider leaves.
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(divider, LayoutParams(dpToPxRounded(1), dpToPxRounded(12)))
    }

    fun bind(category: CategoryBean, showDivider: Boolean) {
        name.text = category.name
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Fake bold keeps the same typeface; invalidate is needed because changing the paint alone
        // does not redraw.
        name.paint.isFakeBoldText = selected
        name.invalidate()
    }
}
