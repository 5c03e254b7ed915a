/*
 * Offers a way out after a purchase fails. Cancel just closes the dialog; recharge routes to
 * /recharge/main by path alone and then closes it. The Provider lets the dialog be opened by
 * route.
 */
package com.quanetia.xindao.recharge.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.recharge.R
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 余额不足: shown when a purchase fails for want of balance; confirm goes to the recharge page.
 */
class LackBalanceDialog : BaseDialogFragment() {

    @Route(path = "/recharge/lackBalance")
    class Provider : SimpleDialogFragmentProvider<LackBalanceDialog>(LackBalanceDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_recharge_dialog_lack_balance

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismissDialog() }
        view.findViewById<TextView>(R.id.btn_recharge).setOnClickListener {
            // Only the path is passed. RechargeAct falls back to currency 1 (shells) when
            // extras_type is missing.
            navigate("/recharge/main")
            dismissDialog()
        }
    }
}
