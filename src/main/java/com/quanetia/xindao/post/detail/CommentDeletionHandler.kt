/*
 * A callback that takes a comment and asks the activity's view model to delete it through
 * deleteReply.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment

class CommentDeletionHandler(
    private val act: PostDetailAct
) : (IBaseComment) -> Unit {

    override fun invoke(dCom: IBaseComment) {
        deleteComment(dCom)
    }

    private fun deleteComment(dCom: IBaseComment) {
        act.viewModelOf().deleteReply(dCom)
    }
}
