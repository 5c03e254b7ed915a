package com.quanetia.xindao.bgmusic.scene

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quanetia.xindao.bgmusic.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class BarrageActionPop(
    activity: Activity,
    private val onActionClick: () -> Unit
) : BasePopupWindow(activity) {

    /**
     * One lazily created Runnable is reused, so the instance posted in onShowing() is the same one
     * onDismiss can remove.
     */
    private val dismissTask by lazy { Runnable { dismiss() } }

    init {
        setContentView(R.layout.mdr_bgmusic_pop_actions)
    }

    override fun onShowing() {
        super.onShowing()
        // 显示 5 秒后自动关闭
        contentView?.postDelayed(dismissTask, 5000)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Drops the pending 5000 ms auto-close so it does not run after the popup is already
        // dismissed.
        contentView?.removeCallbacks(dismissTask)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // A tap runs onActionClick first, then dismiss(), the same call the timed close makes.
        contentView.setOnClickListener {
            onActionClick()
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig().from(0.5f).to(1.0f).duration(200))
            .withTranslation(TranslationConfig().fromY(0.5f).toY(0f).duration(200)).toShow()
    }
}
