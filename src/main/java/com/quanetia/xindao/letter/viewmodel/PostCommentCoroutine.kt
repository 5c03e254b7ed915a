/*
 * Posts a CommentBody through the letter service as a suspend call on an HttpServiceManager,
 * forwarding the body unchanged.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.mood.CommentBody

internal class PostCommentCoroutine(private val body: CommentBody) {
    suspend operator fun invoke(manager: HttpServiceManager) = manager.letterServiceView.postComment(body)
}
