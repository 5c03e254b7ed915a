/*
 * Issues a like toggle request for one comment.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.letter.LetterComment

internal class LikeCommentCoroutine(private val comment: LetterComment) {
    /**
     * Sends 2 if the comment is already liked, else 1; a null id becomes an empty string.
     */
    suspend operator fun invoke(manager: HttpServiceManager) = manager.letterServiceView.likeComment(comment.id ?: "", if (comment.isLike) 2 else 1)
}
