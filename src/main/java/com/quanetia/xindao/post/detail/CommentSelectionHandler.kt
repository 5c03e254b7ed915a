/*
 * A callback that records a comment as the current selection in the activity's view model.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment

class CommentSelectionHandler(
    private val act: PostDetailAct
) : (IBaseComment) -> Unit {

    override fun invoke(pCom: IBaseComment) {
        selectComment(pCom)
    }

    private fun selectComment(pCom: IBaseComment) {
        // The comment is stored as the first element of a pair, with null as the second element.
        act.viewModelOf().selectedComment.value = pCom to null
    }
}
