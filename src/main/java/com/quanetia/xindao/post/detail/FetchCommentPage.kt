package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.feature.http.getTpIslandServiceView

/**
 * Forwards the paging arguments unchanged; isLatest stays a String here.
 */
suspend fun HttpServiceManager.fetchCommentPage(
    isLatest: String,
    page: Int,
    pageSize: Int,
    id: String
): ResponseEntity<PageResp<PostCommentBean>>? {
    // the fifth argument keeps its default value
    return getTpIslandServiceView().getPostList(isLatest, page, pageSize, id)
}
