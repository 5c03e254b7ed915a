package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/** The article a push announces: its id, and hasVideo 1 when it holds a video. */
@Keep
data class ArticleMsg(
    val articleId: String? = null,
    val hasVideo: Int? = null,
)
