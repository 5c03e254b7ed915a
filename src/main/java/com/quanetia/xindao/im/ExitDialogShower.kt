/*
 * Shows the routed "/im/dialog_exit" dialog when invoked with an activity, skipping it while the
 * dialog held in provider.exitDialogRef is still showing.
 */
package com.quanetia.xindao.im

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import java.lang.ref.SoftReference

class ExitDialogShower(private val provider: FloatIslandInitProvider) : Function1<FragmentActivity, Unit> {

    override fun invoke(act: FragmentActivity) {
        showExitDialog(act)
    }

    private fun showExitDialog(act: FragmentActivity) {
        val existDialog = provider.exitDialogRef
        // A null reference, a collected dialog or a hidden dialog all give false, so a new dialog
        // is built.
        val isShowing: Boolean = existDialog?.get()?.isShowing?: false
        if (isShowing) return
        val nav = ARouter.getInstance()
            .build("/im/dialog_exit")
            .navigation() as DialogProvider
        val dlg: Dialog = ParentOwnerFactory.no(nav, act) as Dialog
        dlg.show()
        // The soft reference lets the dialog be collected, and the next check then treats it as
        // gone.
        provider.exitDialogRef = SoftReference(dlg)
    }
}
