/*
 * Removes one given comment from a mutable comment list, as a function applied to that list.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment

class RemoveCommentFromList(
    private val comment: IBaseComment
) : (MutableList<IBaseComment>) -> Unit {

    override fun invoke(comments: MutableList<IBaseComment>) {
        removeComment(comments)
    }

    fun removeComment(modify: MutableList<IBaseComment>) {
        // Removes only the first equal element; an absent comment leaves the list unchanged.
        modify.remove(comment)
    }
}
