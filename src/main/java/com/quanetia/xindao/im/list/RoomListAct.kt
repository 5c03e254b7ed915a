/*
 * Hosts a MatchRoomsVC inside this activity's screen. During initView the controller is built with
 * the activity and attached to the fl_content container. The back icon goes through
 * onBackPressedSafely rather than calling back navigation directly.
 */
package com.quanetia.xindao.im.list

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.im.R

@Route(path = "/im/match_rooms")
class RoomListAct : BaseActivity() {

    /**
     * Lazy, so the controller is created on first access, which happens in initView.
     */
    private val roomsVC by lazy { MatchRoomsVC(this) }

    override val layoutId: Int
        get() = R.layout.mdr_im_act_rooms

    override fun initView() {
        super.initView()
        ViewClickBinder.setup(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)
        roomsVC.attachTo(findViewById<ConstraintLayout>(R.id.fl_content))
    }

    private fun onBackClick(v: View) {
        onBackPressedSafely()
    }
}
