/*
 * A menu entry showing an icon, a title and a dot badge, inflated from a layout into this
 * ConstraintLayout. The constructor reads the icon and title from styled attributes.
 * onFinishInflate then applies them to the child views. setTitle and setTip change the title and
 * the badge afterwards.
 */
package com.quanetia.xindao.home.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.home.R

class MineMenuIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var menuIcon: Drawable?
    private var menuTitleId: Int
    private var menuTitleText: CharSequence?

    init {
        val attr = context.obtainStyledAttributes(
            attrs,
            R.styleable.MineMenuIconView,
            defStyleAttr,
            defStyleRes
        )
        menuIcon = attr.getDrawable(R.styleable.MineMenuIconView_xdf_menuicon_icon)
        // The title attribute is read both as a resource id and as text. A nonzero id takes
        // precedence in initView.
        menuTitleId = attr.getResourceId(R.styleable.MineMenuIconView_xdf_menuicon_title, 0)
        menuTitleText = attr.getText(R.styleable.MineMenuIconView_xdf_menuicon_title)
        // Recycling must come after all reads, because the TypedArray cannot be used after this
        // call.
        attr.recycle()
        inflate(context, R.layout.mdr_home_item_mine_menu_header, this)
    }

    /**
     * Children are found by position, so the inflated layout must keep the icon, title and dot as
     * its first three children, in this order.
     */
    private val ivIcon: ImageView?
        get() = (getChildAt(0) as? ImageView)

    private val tvTitle: TextView?
        get() = (getChildAt(1) as? TextView)

    private val vDot: View
        get() = getChildAt(2)

    fun setTitle(text: String) {
        // Clearing the id stops a later initView from overwriting this text with the attribute
        // resource.
        menuTitleId = 0
        menuTitleText = text
        tvTitle?.text = menuTitleText
    }

    private fun initView() {
        ivIcon?.run {
            // With no icon, the image view is hidden rather than left empty.
            visibility = if (menuIcon != null) VISIBLE else GONE
        }
        menuIcon?.let {
            ivIcon?.setImageDrawable(it)
        }
        if (menuTitleId != 0) {
            tvTitle?.setText(menuTitleId)
        } else menuTitleText?.let {
            tvTitle?.text = it
        }
    }

    fun setTip(show: Boolean) {
        vDot.visibility = if (show) VISIBLE else GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}
