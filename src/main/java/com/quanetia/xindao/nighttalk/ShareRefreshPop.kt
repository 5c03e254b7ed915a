/*
 * Shows a popup on a fragment that inflates the share layout and forwards taps on its share button
 * to onShare. The content view is set in init, and the button is looked up later in onViewCreated.
 * The show animation fades the popup in from 0.5 to full opacity while it slides from a Y offset
 * of 0.02 to 0, each over 200 ms.
 */
package com.quanetia.xindao.nighttalk

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.quanetia.ui.bindClick
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.TranslationConfig

/**
 *    可以弹出分享的弹框
 */
class ShareRefreshPop(private val parent: Fragment, private val onShare: () -> Unit) : BasePopupWindow(parent) {

    private var btnShare: View? = null

    init {
        setContentView(R.layout.mdr_nighttalk_pop_share)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        btnShare = contentView.findViewById(R.id.btn_share)
        // The safe call means that if the layout has no btn_share, nothing gets a click handler.
        btnShare?.bindClick {
            // The popup does not dismiss itself here, so whether it closes after a share depends
            // on the callback.
            onShare()
        }

    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig().from(0.5f).to(1f).duration(200))
            .withTranslation(TranslationConfig().fromY(0.02f).toY(0f).duration(200))
            .toShow()
    }
}
