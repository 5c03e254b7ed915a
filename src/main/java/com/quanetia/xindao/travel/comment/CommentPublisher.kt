/*
 * Builds a PublishCommentBody from the current comment detail and the typed text. It then posts
 * the body through the comment view model, with ClearInputAction as the follow-up.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PublishCommentBody

/**
 * 评论发布器
 */
class CommentPublisher(private val frag: CommentDetailFrag) : (String, IBaseComment?) -> Unit {
    override fun invoke(text: String, comment: IBaseComment?) {
        // Nothing is posted when the detail is absent or its unique is null or empty.
        val uniCode = frag.commentVm.commentDetail.value?.unique ?: return
        if (uniCode.isEmpty()) {
            return
        }
        // Reads the same value again, and the checks above have already ruled out null.
        val cDetail = frag.commentVm.commentDetail.value!!
        // With no target comment the post is level 2. A reply is level 3 and carries the target's
        // unique as replyId.
        val body = if (comment == null) {
            PublishCommentBody(
                id = cDetail.unique,
                content = text,
                level = 2,
                venueId = cDetail.contentId
            )
        } else {
            PublishCommentBody(
                id = cDetail.unique,
                content = text,
                level = 3,
                venueId = cDetail.contentId,
                replyId = comment.unique
            )
        }
        frag.commentVm.postComment(body, ClearInputAction(frag))
    }
}
