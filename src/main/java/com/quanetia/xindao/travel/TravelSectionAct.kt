package com.quanetia.xindao.travel

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.bindClicks
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

@Route(path = "/travel/sections")
class TravelSectionAct : BaseActivity() {

    override val layoutId = R.layout.mdr_travel_act_sections

    override val pageId: Int
        get() = 37

    override fun onCreate() {
        super.onCreate()

        bindClicks()

        // Back goes through onBackPressedSafely instead of calling finish directly.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.onBackClicked(it) }
        // Marks the background as selected so that a state-list drawable on it draws its selected
        // state.
        findViewById<View>(R.id.view_background).isSelected = true
    }

    private fun onBackClicked(view: View) {
        this.onBackPressedSafely()
    }
}
