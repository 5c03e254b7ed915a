/*
 * Reports a barrage from a bottom sheet. Tapping one of the three reason rows builds a
 * ViolationBody from the fragment arguments plus that reason and sends it through
 * StatBarrageReport with the HttpServiceManager. The request runs in the dialog's lifecycleScope,
 * and afterwards a toast shows success or failure and the dialog closes, whatever the outcome.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.api.HttpServiceManager
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.bgmusic.scene.StatBarrageReport
import com.quanetia.xindao.entity.group.ViolationBody
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.util.appDI
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * 举报弹幕：选一个理由上报（extras_arg 弹幕 id，extras_data 对方，extras_append 内容，extras_append2 群）
 */
class ReportDialog : BaseBottomDialog() {

    /**
     * Resolved from the app's Kodein container the first time it is read, which is the first
     * report.
     */
    private val service by appDI().instance<HttpServiceManager>()

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_dialog_report

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // The reason sent is the text the tapped row displays, so changing a label in the layout
        // changes what the server receives.
        listOf(R.id.tv_reason_ad, R.id.tv_reason_porn, R.id.tv_reason_abuse).forEach { id ->
            view.findViewById<TextView>(id).setOnClickListener { report((it as TextView).text.toString()) }
        }
        // Closes without sending anything.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissDialogSafely() }
    }

    private fun report(reason: String) {
        val args = arguments
        // Arguments are passed in position order by key: extras_arg, extras_append2, extras_data,
        // extras_append, then the reason. With no arguments bundle, the first four are null.
        val body = ViolationBody(
            args?.getString("extras_arg"), args?.getString("extras_append2"),
            args?.getString("extras_data"), args?.getString("extras_append"), reason
        )
        lifecycleScope.launch {
            // This is true only when the call returns code 0. Any exception from the request or
            // from reading its result is caught and counts as a failure.
            val ok = runCatching { StatBarrageReport(body)(service).code == 0 }.getOrDefault(false)
            ToastUtils.showText(if (ok) "举报成功" else "举报失败，请稍后再试")
            dismissDialogSafely()
        }
    }
}
