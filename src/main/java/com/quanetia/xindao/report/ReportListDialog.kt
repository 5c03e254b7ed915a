/*
 * Builds one row for each entry of the report reasons array and sends the tapped reason, with the
 * PhotoConfig from extras_arg, through ReportVM. The rows are inflated at runtime into ll_reasons,
 * so the array's order fixes each reason's number.
 */
package com.quanetia.xindao.report

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 举报理由列表：点选理由后经 [ReportVM] 举报 extras_arg 的内容（[PhotoConfig]），成功后关闭。
 */
class ReportListDialog : BaseBottomDialog() {

    @Route(path = "/mdr_report/dialog")
    class Provider : SimpleDialogFragmentProvider<ReportListDialog>(ReportListDialog::class.java)

    private val viewModel by lazy { getViewModel(ReportVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_report_dialog_list

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val config = arguments?.getParcelable<PhotoConfig>("extras_arg")
        val reasons = view.findViewById<ViewGroup>(R.id.ll_reasons)
        resources.getStringArray(R.array.mdr_report_reasons).forEachIndexed { index, reason ->
            val item = layoutInflater.inflate(R.layout.mdr_report_item_reason, reasons, false) as TextView
            item.text = reason
            item.setOnClickListener {
                // Without a config, a tap does nothing and the dialog stays open.
                config ?: return@setOnClickListener
                // 理由序号从 1 开始
                viewModel.reportPhoto(config, index + 1) { dismissAllowingStateLoss() }
            }
            reasons.addView(item)
        }
        // dismissAllowingStateLoss also works when the dialog's state has already been saved.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
