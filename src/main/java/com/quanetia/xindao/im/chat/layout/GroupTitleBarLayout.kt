package com.quanetia.xindao.im.chat.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import com.quanetia.xindao.im.R

/** The island group chat's title bar: adds the member count, which opens the group's details. */
class GroupTitleBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TitleBarLayout(context, attrs, defStyleAttr) {

    val amountView: View? = findViewById(R.id.tv_amount)

    fun setMembersHidden(hidden: Boolean) {
        amountView?.isVisible = !hidden
    }
}
