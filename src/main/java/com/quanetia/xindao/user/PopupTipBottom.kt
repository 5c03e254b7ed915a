/*
 * Shows a bottom-anchored tip popup with caller-supplied text that outside taps and back press
 * cannot dismiss.
 */
package com.quanetia.xindao.user

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import razerdp.basepopup.BasePopupWindow

class PopupTipBottom(parent: Fragment) : BasePopupWindow(parent) {

    /**
     * Looked up lazily, after the init block has set the content view; if the view is missing, the
     * text assignment in showTip does nothing.
     */
    private val tvTip by lazy {
        contentView?.findViewById<TextView>(R.id.tv_modify_tips)
    }

    init {
        setContentView(R.layout.mdr_mine_pop_bottom)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Made non-focusable so the screen below keeps input focus while the tip shows.
        popupWindow?.isFocusable = false
    }

    fun showTip(text: String, anchor: View) {
        tvTip?.text = text
        setPopupGravity(Gravity.BOTTOM)
            .setBackground(0)
            .setOutSideDismiss(false)
            .setOutSideTouchable(false)
            .setBackPressEnable(false)
            .showPopupWindow(anchor)
    }

}
