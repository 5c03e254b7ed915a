package com.quanetia.xindao.entity.article

import androidx.annotation.Keep

/**
 * An article recommended among the matches.
 */
@Keep
data class RecommendArticleBean(
    val article: ArticleBean? = null,
)
