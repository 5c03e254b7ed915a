package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** A comment to post: on the content [id] (type 1) or a reply to the comment [id] (type 2). */
@Keep
data class CommentBody(
    val id: String?,
    val type: Int,
    val content: String?,
)
