package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * An article recommended among the matches, and the mood tag it matched by.
 */
@Keep
data class RecommendArticleBean(
    val article: ArticleBean? = null,
    val moodTag: MoodTagBean? = null,
)
