/*
 * Copies a comment's like state and count onto the matching entry in a mutable comment list.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PostCommentBean

class LikeUpdater(
    private val comment: IBaseComment?
) : (MutableList<IBaseComment>) -> Unit {

    override fun invoke(comments: MutableList<IBaseComment>) {
        updateLike(comments)
    }

    fun updateLike(modify: MutableList<IBaseComment>) {
        (modify.firstOrNull {
            // A null comment matches the first entry whose unique is also null.
            it.unique == comment?.unique
        } as? PostCommentBean)?.let {
            // Only PostCommentBean entries change; liked true gives 1, and false or null gives 0.
            it.isLike = if (comment?.liked == true) 1 else 0
            // A null count keeps the entry's current count.
            it.likeCounter = comment?.likeCounter ?: it.likeCounter
        }
    }
}
