/*
 * Shows a single reward image taken from the "extras_arg" string, with invite and cancel buttons.
 * Invite opens the "/invite_gift/main" route, dismisses the dialog and logs an event; cancel only
 * dismisses. The nested Provider exposes the dialog under a router path so that other code can
 * open it by route.
 */
package com.quanetia.xindao.invitegift

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.dpPx
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.createConfig
import com.quanetia.xindao.feature.image.loadWithOptions
import com.quanetia.xindao.route.navigateOf
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.logEvent

class InviteRewardDialog : BaseDialogFragment() {

    override val layoutId: Int get() = R.layout.mdr_invitegift_dialog_product_reward

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The string is passed as it is, possibly null, to createConfig, and the image is sized to
        // 360dp.
        val img = arguments?.getString("extras_arg")
        val imageView = requireView().findViewById<ImageView>(R.id.iv_invite_reward)
        imageView.loadWithOptions(img.createConfig(360.dpPx))
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btn_invite)
            .setOnClickListener(::onInviteClicked)
        requireView().findViewById<Button>(R.id.btn_cancel)
            .setOnClickListener(::onCancelClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Navigation is started before dismiss, and the event is logged last.
     */
    private fun onInviteClicked(view: View) {
        navigateOf("/invite_gift/main")
        dismiss()
        logEvent("JJSD0011")
    }

    private fun onCancelClicked(view: View) = dismiss()

    @Route(path = "/invite_gift/reward_dialog")
    class Provider : SimpleDialogFragmentProvider<InviteRewardDialog>(InviteRewardDialog::class.java)
}
