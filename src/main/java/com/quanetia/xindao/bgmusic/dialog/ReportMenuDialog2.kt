/*
 * Shows a bottom menu with cancel and report entries. Report opens a ReportDialog on the host
 * activity using this menu's arguments, then the menu dismisses itself.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.ui.ViewClickBinder
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

class ReportMenuDialog2 : BaseBottomDialog() {

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_dialog_report_menu

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.tv_cancel)) { dismissDialogSafely() }
        ViewClickBinder.bindClick(requireView().findViewById<BottomLinedTextView>(R.id.tv_report)) { openReportDialog() }
    }

    private fun openReportDialog() {
        // ReportDialog opens only while this fragment is added, but the menu is dismissed either
        // way.
        if (isAdded) {
            val reportDialog = ReportDialog()
            // Passes this menu's arguments on, so ReportDialog gets whatever the caller supplied
            // to the menu.
            reportDialog.arguments = arguments
            reportDialog.showDialog(hostActivity())
        }
        dismissDialogSafely()
    }
}
