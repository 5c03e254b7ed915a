package com.quanetia.xindao.bgmusic.scene

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quanetia.xindao.bgmusic.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.a_2
import razerdp.util.animation.c_2
import razerdp.util.animation.i_2

class BarrageActionPop(
    activity: Activity,
    private val onActionClick: () -> Unit
) : BasePopupWindow(activity) {

    /**
     * One lazily created Runnable is reused, so the instance posted in z() is the same one
     * onDismiss can remove.
     */
    private val dismissTask by lazy { Runnable { else_() } }

    override fun k(): View = createPopupById(R.layout.mdr_bgmusic_pop_actions)

    override fun z() {
        super.z()
        // 显示 5 秒后自动关闭
        class_()?.postDelayed(dismissTask, 5000)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Drops the pending 5000 ms auto-close so it does not run after the popup is already
        // dismissed.
        class_()?.removeCallbacks(dismissTask)
    }

    override fun B(contentView: View) {
        super.B(contentView)
        // A tap runs onActionClick first, then else_(), the same call the timed close makes.
        contentView.setOnClickListener {
            onActionClick()
            else_()
        }
    }

    override fun p(): Animation {
        return c_2.asAnimation()
            .no(a_2().import_(0.5f).public_(1.0f).case_(200))
            .for_(i_2().static_(0.5f).private_(0f).case_(200)).toShow()
    }
}
