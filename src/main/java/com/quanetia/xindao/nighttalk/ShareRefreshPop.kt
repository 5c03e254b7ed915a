package com.quanetia.xindao.nighttalk

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.quanetia.ui.bindClick
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.a
import razerdp.util.animation.i

/**
 *    可以弹出分享的弹框
 */
class ShareRefreshPop(private val parent: Fragment, private val onShare: () -> Unit) : BasePopupWindow(parent) {

    /**
     * Nullable because the button is looked up in onViewCreated, after construction.
     */
    private var btnShare: View? = null

    init {
        // This layout must contain btn_share.
        setContentView(R.layout.mdr_nighttalk_pop_share)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        btnShare = contentView.findViewById(R.id.btn_share)
        // Tapping share only invokes the callback; nothing here dismisses the popup.
        btnShare?.bindClick {
            onShare()
        }

    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .no(a().`import`(0.5f).`public`(1f).case(200))
            .`for`(i().static(0.02f).`private`(0f).case(200))
            .toShow()
    }
}
