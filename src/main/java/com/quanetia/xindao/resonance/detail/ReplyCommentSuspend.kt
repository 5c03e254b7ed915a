/*
 * Holds a comment body and posts it through the mood service when invoked with an
 * HttpServiceManager.
 */
package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.moodServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.mood.CommentBody

class ReplyCommentSuspend(private val body: CommentBody) {
    suspend operator fun invoke(api: HttpServiceManager) = api.moodServiceView.postComment(body)
}
