/*
 * Inserts one fetched page of comments at the front of a mutable comment list, as a function
 * applied to that list.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.PostCommentBean

class AddCommentPageToList(
    private val resp: PageResp<PostCommentBean>?
) : (MutableList<IBaseComment>) -> Unit {

    override fun invoke(comments: MutableList<IBaseComment>) {
        addPage(comments)
    }

    fun addPage(modify: MutableList<IBaseComment>) {
        // A null response or list adds nothing; the page keeps its order ahead of existing
        // entries.
        modify.addAll(0, resp?.list ?: emptyList())
    }
}
