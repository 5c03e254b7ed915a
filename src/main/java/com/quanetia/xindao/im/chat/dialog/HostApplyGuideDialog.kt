/*
 * Shows the host-apply guide layout as a dialog opened through an ARouter route. Its nested
 * Provider passes the dialog class to SimpleDialogFragmentProvider, and once the view is attached,
 * the left button closes the dialog.
 */
package com.quanetia.xindao.im.chat.dialog

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import kotlinx.android.synthetic.main.mdr_im_dialog_host_apply_guide.*

class HostApplyGuideDialog: BaseDialogFragment() {

    @Route(path = "/im/host_apply_dialog")
    class Provider : SimpleDialogFragmentProvider<HostApplyGuideDialog>(HostApplyGuideDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_host_apply_guide

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        btn_left.bindClick {
            // The qualified this points at the dialog rather than the click receiver, so the
            // dialog itself is dismissed.
            this@HostApplyGuideDialog.dismissDialogSafely()
        }
    }
}
