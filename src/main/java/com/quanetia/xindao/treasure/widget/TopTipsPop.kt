package com.quanetia.xindao.treasure.widget

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quanetia.xindao.treasure.R
import razerdp.basepopup.BasePopupWindow

/** A tip shown above a view: [tips] in a bubble that closes on a tap. */
class TopTipsPop(owner: Fragment, private val tips: String) : BasePopupWindow(owner) {

    init {
        setContentView(R.layout.mdr_island_treasure_pop_top_tips)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<TextView>(R.id.tv_tips).text = tips
        contentView.setOnClickListener { dismiss() }
    }
}
