/*
 * Opens the report dialog for a comment through ARouter. A PhotoConfig is built from the comment,
 * the content type and the activity's source type. ReportPhotoConfigBundleSetter then writes it
 * into the dialog's arguments.
 */
package com.quanetia.xindao.post.detail

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

class ReportCommentDialogHandler(
    private val act: PostDetailAct
) : (IBaseComment) -> Unit {

    override fun invoke(rCom: IBaseComment) {
        showReportDialog(rCom)
    }

    private fun showReportDialog(rCom: IBaseComment) {
        // Content type 3 maps to 7, and any other type maps to 4.
        val type = if (act.viewModel.content.type == 3) {
            7
        } else {
            4
        }
        // This throws if unique is null. The ninth argument is true only when commentType is above
        // 1, with null counted as 0.
        val config = PhotoConfig(
            rCom.unique!!,
            type,
            false,
            rCom.author?.nickName,
            rCom.textContent,
            false,
            false,
            false,
            (rCom.commentType ?: 0) > 1,
            act.sourceTypeOf(),
        )
        // The route must resolve to a DialogFragmentProvider, or the hard cast throws. A created
        // dialog that is not a BaseDialogFragment is not shown.
        ARouter.getInstance().build("/mdr_report/dialog").navigation()
            .let { it as DialogFragmentProvider }
            .create(
                act,
                ReportPhotoConfigBundleSetter(config)
            )
            .let { it as? BaseDialogFragment }
            ?.show(act)
    }

}
