/*
 * Posts the chosen comment into the comment view model's replyComment holder.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment

/**
 * 评论选择处理器
 */
class CommentSelectHandler(private val frag: CommentDetailFrag) : (IBaseComment) -> Unit {
    override fun invoke(pCom: IBaseComment) {
        frag.commentVm.replyComment.post(pCom)
    }
}
