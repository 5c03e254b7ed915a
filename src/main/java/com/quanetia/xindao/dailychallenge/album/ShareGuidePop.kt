package com.quanetia.xindao.dailychallenge.album

import android.app.Activity
import android.view.animation.Animation
import com.quanetia.xindao.dailychallenge.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.a_2
import razerdp.util.animation.c_2
import razerdp.util.animation.i_2

class ShareGuidePop(
    activity: Activity
) : BasePopupWindow(activity) {

    init {
        this.X(R.layout.mdr_dailychallenge_pop_share_guide)
    }


    override fun q(): Animation {
        return c_2.on()
            .no(
                a_2().import_(0.5f).public_(1.0f).case_(200)
            )
            .for_(
                i_2().static_(0.1f).private_(0.0f).case_(200)
            )
            .case_()

    }
}
