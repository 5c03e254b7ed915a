/*
 * Lists the fixed report reasons as rows built in code. A tap sends a report with that reason for
 * the given voyage and member, and a successful reply shows a toast and closes the dialog. Cancel
 * closes the dialog without a request.
 */
package com.quanetia.xindao.sail.report

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.sail.R

/**
 * 举报远航岛友: reports the member extras_data of the voyage extras_arg with one of the reasons
 * (its type is the reason's place, from 1).
 */
class ReportOneDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_report

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val sailId = arguments?.getString("extras_arg").orEmpty()
        val uuid = arguments?.getString("extras_data").orEmpty()
        val reasons = view.findViewById<LinearLayout>(R.id.ll_report_reasons)
        // With index + 1 as the type, tapping the first entry sends 1, the third sends 3 and the
        // last sends 4.
        REASONS.forEachIndexed { index, reason ->
            reasons.addView(TextView(view.context).apply {
                text = reason
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    requestNet({ sailServiceView.reportSailMember(sailId, index + 1, uuid) }, {
                        ToastUtils.showText("举报成功")
                        // Closed only in the success callback, so after a failed request the
                        // dialog stays open for another choice.
                        dismissAllowingStateLoss()
                    }, showToast = true)
                }
            })
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    @Route(path = "/sail/sail_report")
    class Provider : SimpleDialogFragmentProvider<ReportOneDialog>(ReportOneDialog::class.java)

    companion object {
        /**
         * The order fixes the type sent for each reason, so inserting an entry renumbers every
         * reason after it.
         */
        private val REASONS = listOf("色情低俗", "广告骚扰", "人身攻击", "其他")
    }
}
