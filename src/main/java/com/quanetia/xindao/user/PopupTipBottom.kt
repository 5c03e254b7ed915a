package com.quanetia.xindao.user

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import razerdp.basepopup.BasePopupWindow

class PopupTipBottom(parent: Fragment) : BasePopupWindow(parent) {

    /**
     * Looked up on the first showTip, after init has run; the safe call skips the text if the view
     * is missing.
     */
    private val tvTip by lazy {
        class_().findViewById<TextView>(R.id.tv_modify_tips)
    }

    init {
        X(R.layout.mdr_mine_pop_bottom)
    }

    override fun E(contentView: View) {
        super.E(contentView)
        package_().isFocusable = false
    }

    fun showTip(text: String, anchor: View) {
        tvTip?.text = text
        L0(Gravity.BOTTOM)
            .R(0)
            .T0(false)
            .D0(false)
            .C0(false)
            .Z0(anchor)
    }

}
