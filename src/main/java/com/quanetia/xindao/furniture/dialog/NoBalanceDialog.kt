/*
 * Offers a cancel button and a recharge button after a failed purchase. Recharge routes through
 * ARouter to /recharge/main and then dismisses the dialog. The nested Provider registers the
 * dialog under /furniture/nonbalance_dialog, so other modules can create it by path.
 */
package com.quanetia.xindao.furniture.dialog

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.furniture.R
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * Shown when a purchase fails for want of balance: "recharge" opens the recharge page.
 */
class NoBalanceDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_furniture_dialog_no_balance

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // Both lookups use safe calls, so a layout that lacks either button still opens without a
        // crash.
        view.findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dismissDialog() }
        view.findViewById<View>(R.id.btn_recharge)?.setOnClickListener {
            ARouter.getInstance().build("/recharge/main").navigation(requireActivity())
            dismissDialog()
        }
    }

    @Route(path = "/furniture/nonbalance_dialog")
    class Provider : SimpleDialogFragmentProvider<NoBalanceDialog>(NoBalanceDialog::class.java)
}
