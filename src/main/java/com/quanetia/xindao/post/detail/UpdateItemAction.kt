package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment

/**
 * Puts the changed comment back in the place of the list entry with the same id, so the row
 * redraws; no-op if absent.
 */
class UpdateItemAction(
    private val comment: IBaseComment
) : (MutableList<IBaseComment>) -> Unit {

    override fun invoke(modify: MutableList<IBaseComment>) {
        val index = modify.indexOfFirst { it.unique == comment.unique }
        if (index >= 0) {
            modify[index] = comment
        }
    }
}
