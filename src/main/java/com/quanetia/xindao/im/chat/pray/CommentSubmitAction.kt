/*
 * Invoking it submits the held comment through the dialog's view model, and each later invocation
 * submits it again.
 */
package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.entity.chat.IMPrayCommentBean

internal class CommentSubmitAction(private val dialog: PrayListPanelDialog, private val bean: IMPrayCommentBean) : () -> Unit {

    override fun invoke() {
        addComment()
    }

    private fun addComment() {
        dialog.viewModel.submitComment(bean)
    }
}
