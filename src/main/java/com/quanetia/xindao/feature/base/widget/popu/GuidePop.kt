package com.quanetia.xindao.feature.base.widget.popu

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.quanetia.xindao.general.R
import razerdp.basepopup.BasePopupWindow

/**
 * A newcomer's tip shown above a view (the button to tap next); any tap closes it.
 */
class GuidePop : BasePopupWindow {

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    init {
        setContentView(createPopupById(R.layout.feature_base_pop_guide))
        popupGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        contentView.setOnClickListener { dismiss() }
    }

    fun show(anchor: View) = showPopupWindow(anchor)

    fun showAt(anchor: View) = show(anchor)

    fun showOn(anchor: View) = show(anchor)
}
