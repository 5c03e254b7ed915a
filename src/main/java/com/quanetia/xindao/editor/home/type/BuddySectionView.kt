/*
 * A LinearLayout that inflates its own layout and then reads its children by position: 0 is the
 * avatar image, 1 the nickname text and 2 an RView whose selected state is the "at selected" flag.
 * bindUser fills the first two.
 */
package com.quanetia.xindao.editor.home.type

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.feature.image.loadImage
import com.ruffian.library.widget.RView

class BuddySectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Lookups are lazy and use as?, so a missing or differently typed child yields null and later
     * calls become no-ops.
     */
    private val ivAvatar by lazy { getChildAt(0) as? ImageView }

    private val tvNickname by lazy { getChildAt(1) as? TextView }

    private val vSection by lazy { getChildAt(2) as? RView }

    init {
        inflate(context, R.layout.mdr_editor_view_buddy_section, this)
    }

    fun bindUser(user: BuddyInfoBean) {
        ivAvatar?.loadImage(user.headImg)
        tvNickname?.text = user.nickName
    }

    /**
     * onFinishInflate runs only when this view is inflated from XML, so only then does it start
     * selected.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setAtSelected(true)
    }

    val isAtSelected: Boolean
        get() = vSection?.isSelected == true

    fun setAtSelected(selected: Boolean) {
        vSection?.isSelected = selected
    }
}
