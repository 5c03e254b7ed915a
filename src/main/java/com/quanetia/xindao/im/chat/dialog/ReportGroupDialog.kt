/*
 * Bottom dialog that reports a group: each of the four options sends its number as the report
 * type, along with the group id from the fragment arguments, and the result callback shows a
 * toast, closes the dialog and logs the chosen type.
 */
package com.quanetia.xindao.im.chat.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.requestService
import kotlinx.android.synthetic.main.mdr_im_report_dialog_group.*

class ReportGroupDialog : BaseBottomDialog() {

    // Read from the arguments on every access, so it is null until the caller puts an "extras_arg"
    // string in them.
    private val groupId: String?
        get() = arguments?.getString("extras_arg")

    override val layoutId: Int
        get() = R.layout.mdr_im_report_dialog_group

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        tv_cancel.bindClick {
            dismiss()
        }
        tv_report_type1.bindClick {
            reportContent(1)
        }
        tv_report_type2.bindClick {
            reportContent(2)
        }
        tv_report_type3.bindClick {
            reportContent(3)
        }
        tv_report_type4.bindClick {
            reportContent(4)
        }
    }

    private fun reportContent(type: Int) {
        // Without a group id a tap does nothing and the dialog stays open.
        if (groupId.isNullOrEmpty()) return

        requestService({
            groupService.reportGroup(groupId!!, type)
        }, {
            ToastUtils.showToast("举报成功，等待核实中")
            dismissDialogSafely()
            // The type is logged as text, so option 3 is sent as "3".
            logEvent("QL0007") {
                put("reason", type.toString())
            }
        })
    }
}
