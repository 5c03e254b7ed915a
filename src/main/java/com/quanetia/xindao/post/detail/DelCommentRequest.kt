/*
 * Asks the island service to delete a comment by its unique id and returns the response.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.http.getTpIslandServiceView

suspend fun HttpServiceManager.delCommentRequest(comment: IBaseComment): ResponseEntity<Any>? {
    // A null unique is sent as an empty string.
    return getTpIslandServiceView().deleteComment(comment.unique.orEmpty())
}
