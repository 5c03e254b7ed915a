package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.article.RecommendArticleBean
import com.quanetia.xindao.entity.mood.MoodBean

/** The resonance list: the matched moods, the user's own mood, and an article recommended among them. */
@Keep
class ResonancesResp(
    val list: List<SingleMatchBean>? = null,
    val userMessage: MoodBean? = null,
    val recommendArticle: RecommendArticleBean? = null,
)
