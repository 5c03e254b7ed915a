/*
 * A dialog fragment inviting the user to join through the home config's recruit info. Its join
 * button opens the recruit link through LinkDispatcher, or a QQ QR code for the configured key
 * when no link is set. The close icon dismisses the dialog. Both buttons are wired in
 * onViewAttached through requireView(), so that hook must run after the view exists.
 */
package com.quanetia.xindao.im.chat.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.quanetia.ui.bindClick
import com.quanetia.util.openQqQrCode
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.getHomeConfig

class OwnerWantedDialog : BaseDialogFragment() {

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val qq = requireView().findViewById<Button>(R.id.join_qq)
        qq.bindClick {
            // Ignores a click that arrives after the fragment is detached, when activity could be
            // null.
            if (!isAdded) return@bindClick
            // Without a recruit link, fall back to the configured QQ key
            if (getHomeConfig().value?.recruitInfo?.link.isNullOrEmpty()) {
                activity?.openQqQrCode(getHomeConfig().value?.recruitInfo?.linkConfig?.key)
            } else {
                LinkDispatcher.openLink(
                    activity,
                    getHomeConfig().value?.recruitInfo?.link
                )
            }
        }
        val imgClose = requireView().findViewById<ImageView>(R.id.iv_close)
        imgClose.setOnClickListener {
            dismissDialog(this, it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        // Themes the dialog with CustomFillDialog and dims the content behind it to half (0.5 on a
        // 0 to 1 scale).
        val dialog = Dialog(requireContext(), R.style.CustomFillDialog)
        dialog.window?.setDimAmount(0.5f)
        return dialog
    }

    private fun dismissDialog(dialog: OwnerWantedDialog, view: View) {
        // Allowing state loss lets the close tap still dismiss after the host has saved its state,
        // where plain dismiss would throw.
        dialog.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_owner_wanted
}
