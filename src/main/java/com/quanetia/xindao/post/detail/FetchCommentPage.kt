package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.feature.http.getTpIslandServiceView

/**
 * Forwards the paging arguments unchanged: sort type, action (1 after lastId, 2 before it, 3 reload).
 */
suspend fun HttpServiceManager.fetchCommentPage(
    postsId: String,
    type: Int,
    action: Int,
    lastId: String?
): ResponseEntity<PageResp<PostCommentBean>>? {
    // the page size keeps its default value
    return getTpIslandServiceView().getCommentList(postsId, type, action, lastId)
}
