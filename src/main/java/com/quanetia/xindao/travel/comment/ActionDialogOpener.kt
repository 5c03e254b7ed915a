/*
 * Shows an ActionDialog on the fragment's host activity, with a BlockUserAction that blacklists
 * the given comment's author.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.base.dialog.ActionDialog

/**
 * 操作对话框打开器
 */
class ActionDialogOpener(private val frag: CommentDetailFrag) : (IBaseComment) -> Unit {
    override fun invoke(comment: IBaseComment) {
        ActionDialog(
            frag.hostActivity,
            BlockUserAction(frag, comment)
        ).show()
    }
}
