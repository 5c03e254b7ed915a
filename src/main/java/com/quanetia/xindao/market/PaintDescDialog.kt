/*
 * A dialog shows the paint description from its layout. Its confirm button only dismisses it
 * through dismissDialogSafely.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import kotlinx.android.synthetic.main.mdr_market_dialog_paint_desc.*

class PaintDescDialog : BaseDialogFragment() {

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        tv_amount
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // The listener is set in onViewAttached as a method reference. onConfirmClick ignores the
        // clicked view and closes the dialog.
        btn_confirm.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        dismissDialogSafely(this)
    }

    override val layoutId: Int
        get() = R.layout.mdr_market_dialog_paint_desc
}
