/*
 * Opens a report dialog for a comment by wrapping its unique, author nickname and text in a
 * PhotoConfig. It then gets a DialogFragmentProvider from ARouter by path and shows the created
 * dialog on the host activity.
 */
package com.quanetia.xindao.travel.comment

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory

/**
 * 举报对话框打开器
 */
class ReportDialogOpener(private val frag: CommentDetailFrag) : (IBaseComment) -> Unit {
    override fun invoke(rCom: IBaseComment) {
        // Throws if the comment's unique is null.
        val rPhotoConfig = PhotoConfig(
            rCom.unique!!,
            11,
            nickName = rCom.author?.nickName,
            content = rCom.textContent
        )
        val factory: ParentOwnerFactory? = if ("/mdr_report/dialog".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/mdr_report/dialog").navigation() as DialogFragmentProvider
        }
        val rDialog = factory!!.create(
            frag.hostActivity,
            ReportArgsBuilder(rPhotoConfig)
        ) as? BaseDialogFragment
        // If create returns anything other than a BaseDialogFragment, nothing is shown.
        rDialog?.show(frag.hostActivity)
    }
}
