/*
 * Passes a comment to the comment view model's deleteComment, as a function object bound to the
 * fragment.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment

/**
 * 评论删除处理器
 */
class CommentDeleteHandler(private val frag: CommentDetailFrag) : (IBaseComment) -> Unit {
    override fun invoke(dCom: IBaseComment) {
        frag.commentVm.deleteComment(dCom)
    }
}
