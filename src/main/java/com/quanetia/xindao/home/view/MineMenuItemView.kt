package com.quanetia.xindao.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.xindao.home.R

/**
 * A row of the drawer menu: its title, a tips text on the right (e.g. "3条消息") and an optional
 * picture after it.
 */
class MineMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTitle = TextView(context)
    private val tvTips = TextView(context)

    val ivImg: ImageView? = ImageView(context).apply { visibility = GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val attr = context.obtainStyledAttributes(attrs, R.styleable.MineMenuItemView, defStyleAttr, 0)
        tvTitle.text = attr.getText(R.styleable.MineMenuItemView_xdf_menuitem_title)
        attr.recycle()
        addView(tvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvTips)
        addView(ivImg)
    }

    fun setTitle(text: String) {
        tvTitle.text = text
    }

    /** An empty text hides the tips. */
    fun setTipsText(text: String) {
        tvTips.text = text
        tvTips.visibility = if (text.isEmpty()) GONE else VISIBLE
    }
}
