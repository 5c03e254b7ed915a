/*
 * Bottom dialog offering three report choices. Each choice writes its index into the collectTime
 * value of AccountCollectVM and then closes the dialog. The view model is obtained through
 * getViewModel, so whoever reads collectTime depends on which instance that call returns.
 */
package com.quanetia.xindao.security.fragment

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.security.R
import kotlinx.android.synthetic.main.mdr_security_dialog_collect_time.*

class ReportTypeDialog : BaseBottomDialog() {

    // Lazy, so the view model is looked up on the first click rather than when the dialog is
    // created.
    private val viewModel by lazy { getViewModel(AccountCollectVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_security_dialog_collect_time

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)

        tv_report_type1
            .setOnClickListener { onReportType1Click(it) }
        tv_report_type2
            .setOnClickListener { onReportType2Click(it) }
        tv_report_type3
            .setOnClickListener { onReportType3Click(it) }
    }

    private fun onReportType1Click(view: View) {
        // The first option maps to 0, the second to 1 and the third to 2; whoever reads
        // collectTime relies on this order.
        viewModel.collectTime.update(0)
        dismissDialogSafely()
    }

    private fun onReportType2Click(view: View) {
        viewModel.collectTime.update(1)
        dismissDialogSafely()
    }

    private fun onReportType3Click(view: View) {
        viewModel.collectTime.update(2)
        dismissDialogSafely()
    }
}
