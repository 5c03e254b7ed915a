/*
 * Sends the comment author's uuid to the comment view model's blacklist, and sends null when there
 * is no author.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment

/**
 * 屏蔽用户操作
 */
class BlockUserAction(
    private val frag: CommentDetailFrag,
    private val comment: IBaseComment
) : () -> Unit {
    override fun invoke() {
        frag.commentVm.addToBlackList(comment.author?.uuid)
    }
}
