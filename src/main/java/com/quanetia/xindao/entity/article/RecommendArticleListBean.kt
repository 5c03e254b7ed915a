package com.quanetia.xindao.entity.article

import androidx.annotation.Keep

/** The articles recommended for the user's latest mood, and that mood: its icon and the line over the list. */
@Keep
data class RecommendArticleListBean(
    val article: List<ArticleBean>? = null,
    val moodTag: RecommendMoodTag? = null,
) {
    @Keep
    data class RecommendMoodTag(val icon: String? = null, val desc: String? = null)
}
