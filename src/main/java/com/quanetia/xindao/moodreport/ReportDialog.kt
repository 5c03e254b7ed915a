/*
 * Shows the weekly mood report. After the base setup, ContentVC and RecommendVC are attached to
 * their two frames and the close icon is wired. The report view model is then asked to load, with
 * extras_arg choosing last week. The Provider builds the dialog for the route and passes the
 * router's bundle in as its arguments.
 */
package com.quanetia.xindao.moodreport

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * The weekly mood report (extras_arg: true for last week's): its scores with the share button
 * (ContentVC) and its recommendations (RecommendVC).
 */
class ReportDialog : BaseDialogFragment() {

    private val reportVm by lazy(ReportVmInitializer(this))

    override val layoutId: Int
        get() = R.layout.mdr_mood_report_dialog_home

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        ContentVC(this).attachTo(view.findViewById<FrameLayout>(R.id.fl_report_content))
        RecommendVC(this).attachTo(view.findViewById<FrameLayout>(R.id.fl_report_recommend))
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        // Bundle.getBoolean already returns false for a missing key, so the ?: only covers a null
        // arguments bundle; either way this week is loaded.
        reportVm.loadReport(arguments?.getBoolean("extras_arg") ?: false)
    }

    @Route(path = "/mood_report/home")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return ReportDialog().apply { arguments = args }
        }
    }
}
