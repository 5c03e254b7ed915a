/*
 * Responds to a comment by showing an action dialog whose callback asks the screen's view model to
 * block that comment's author.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.base.dialog.ActionDialog

class CommentClickHandler(private val act: PostDetailAct) : (IBaseComment) -> Unit {
    override fun invoke(comment: IBaseComment) {
        showCommentActions(comment)
    }

    private fun showCommentActions(comment: IBaseComment) {
        ActionDialog(act) {
            // A missing author passes a null uuid through to blockUser.
            act.viewModel.blockUser(comment.author?.uuid)
        }.show()
    }
}
