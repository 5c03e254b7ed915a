package com.quanetia.xindao.entity.article

import androidx.annotation.Keep

/**
 * An article (tree hole post).
 */
@Keep
data class ArticleBean(
    val id: String? = null,
)
