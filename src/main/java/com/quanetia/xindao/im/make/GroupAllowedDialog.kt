/*
 * Dialog fragment whose confirm button dismisses it and then navigates to /home/app_home.
 * NavigationExtrasSetter adds an int extra to that navigation's postcard. The nested Provider
 * registers the dialog under an ARouter path so it can be opened by route.
 */
package com.quanetia.xindao.im.make

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

class GroupAllowedDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_allowed

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        // Uses the state-loss-tolerant dismiss so a click after the fragment's state is saved does
        // not throw.
        dismissAllowingStateLoss()
        navigateFromFragment(
            "/home/app_home",
            NavigationExtrasSetter
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Route(path = "/im/dialog_allowed")
    class Provider :
        SimpleDialogFragmentProvider<GroupAllowedDialog>(GroupAllowedDialog::class.java)
}
