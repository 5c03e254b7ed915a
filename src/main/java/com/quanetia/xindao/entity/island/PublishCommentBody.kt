package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * A comment to publish on a post or story (venueId): level 1 a top comment, 2 or 3 a reply under
 * the main comment id, replyId the comment answered below it; pictureKey the uploaded picture,
 * textData the story page it sits on.
 */
@Keep
data class PublishCommentBody(
    val id: String? = null,
    val content: String? = null,
    val level: Int = 1,
    val venueId: String? = null,
    val replyId: String? = null,
    val pictureKey: String? = null,
    val textData: String? = null,
)
