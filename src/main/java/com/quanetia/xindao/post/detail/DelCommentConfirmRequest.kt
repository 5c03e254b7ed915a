/*
 * Asks the mood service to cancel a comment, identified by its unique id, and returns the
 * response.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.http.getMoodServiceView

suspend fun HttpServiceManager.delCommentConfirmRequest(comment: IBaseComment): ResponseEntity<Any>? {
    // A null unique throws here, before any request is made.
    return getMoodServiceView().cancelComment(comment.unique!!)
}
