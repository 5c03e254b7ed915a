/*
 * Reports a night talk question or answer. The source is parsed from extras_data, and each reason
 * in the string array becomes a tappable row. A tap sends that reason and the source through
 * ReportVM. The dialog closes when reportSuc emits.
 */
package com.quanetia.xindao.nighttalk

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.nighttalk.NightTalkReportSource
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** 举报: the question or answer in "extras_data" (a NightTalkReportSource), reported for the reason tapped. */
class ReportDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_dialog_report

    private val viewModel by lazy { getViewModel(ReportVM::class.java) }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Gson returns null for a missing argument, so the dialog dismisses before any row is
        // built.
        val source = GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), NightTalkReportSource::class.java)
            ?: return dismiss()
        val reasons = view.findViewById<LinearLayout>(R.id.ll_reasons)
        resources.getStringArray(R.array.mdr_nighttalk_report_reasons).forEach { reason ->
            reasons.addView(TextView(context).apply {
                text = reason
                // These values are raw pixels: 24 above and below each reason, none at the sides.
                setPadding(0, 24, 0, 24)
                setOnClickListener { viewModel.report(reason, source) }
            })
        }
        viewModel.reportSuc.observe(viewLifecycleOwner, Observer { dismiss() })
    }
}
