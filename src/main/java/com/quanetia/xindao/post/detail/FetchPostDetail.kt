/*
 * Suspending extension that fetches a post's detail by passing the post id to
 * tpIslandServiceView.getPostDetail and returning its nullable response.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.feature.http.tpIslandServiceView

suspend fun HttpServiceManager.fetchPostDetail(postId: String): ResponseEntity<PostsDetailBean>? {
    return tpIslandServiceView.getPostDetail(postId)
}
