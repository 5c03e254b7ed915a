/*
 * Shows the routed "/im/dialog_dismiss" dialog on an activity, skipping it while a previous dialog
 * is still showing. It reads and writes the same provider.exitDialogRef as ExitDialogShower, so a
 * showing exit dialog also blocks this one and the other way round.
 */
package com.quanetia.xindao.im

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import java.lang.ref.SoftReference

class DismissDialogShower(private val provider: FloatIslandInitProvider) :
    Function1<FragmentActivity, Unit> {

    override fun invoke(act: FragmentActivity) {
        showDismissDialog(act)
    }

    private fun showDismissDialog(act: FragmentActivity) {
        val existDialog = provider.exitDialogRef
        // A null field, a cleared soft reference or a hidden dialog all give false.
        val isShowing: Boolean = existDialog?.get()?.isShowing ?: false
        if (isShowing) return
        val nav = ARouter.getInstance()
            .build("/im/dialog_dismiss")
            .navigation() as DialogProvider
        val dlg: Dialog = ParentOwnerFactory.no(nav, act) as Dialog
        dlg.show()
        provider.exitDialogRef = SoftReference(dlg)
    }
}
