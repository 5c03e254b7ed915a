/*
 * Opens a report dialog for a comment: packs it into a PhotoConfig, gets a DialogFragmentProvider
 * through ARouter, and shows the created dialog.
 */
package com.quanetia.xindao.letter.worries

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

class ReportCommentAction(private val vc: WorriesCommentVC) : (LetterComment) -> Unit {

    override fun invoke(rCom: LetterComment) {
        reportComment(rCom)
    }

    private fun reportComment(rCom: LetterComment) {
        // rCom.id!! throws if the comment has no id, before any routing happens.
        val config = PhotoConfig(
            rCom.id!!,
            5,
            nickName = rCom.userName,
            content = rCom.content,
        )
        // The hard cast throws if the route yields null or another type.
        val provider = ARouter.getInstance().build("/mdr_report/dialog").navigation() as DialogFragmentProvider
        val dialog = provider.create(vc.hostActivity) {
            putParcelable("extras_arg", config)
            putInt("extras_style", 2)
        }
        (dialog as? BaseDialogFragment)?.run {
            // Reached only when the created dialog is a BaseDialogFragment; otherwise nothing is
            // shown.
            show(vc.hostActivity)
        }
    }
}
