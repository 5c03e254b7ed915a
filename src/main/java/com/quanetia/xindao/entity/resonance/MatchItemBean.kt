/*
 * Holds one resonance-page entry whose integer type selects which optional payload applies: a mood
 * match, a recommended article or a recommended travel story.
 */
package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.article.RecommendArticleBean

/**
 * 描述   :共鸣页面数据
 */
@Keep
data class MatchItemBean(
    /*记录类型*/
    val type: Int,
    /*共鸣信息*/
    val matchMood: SingleMatchBean? = null,
    /*推荐树洞*/
    val matchArticle: RecommendArticleBean? = null,
    /*推荐心事旅行*/
    val matchTravel: RecommendTravelBean? = null
) {

    /**
     * Type-prefixed key built from that payload's id, e.g. type 2 with article id 7 gives "2-7", a
     * missing payload gives "2-null", and an unknown type gives just the type.
     */
    val id: String
        get() = when (type) {
            1 -> {
                "$type-${matchMood?.matchInfo?.matchId}"
            }
            2 -> {
                "$type-${matchArticle?.article?.id}"
            }
            3 -> {
                "$type-${matchTravel?.storyId}"
            }
            else -> type.toString()
        }

    // Types 2 (article) and 3 (travel) are recommendations
    val isRecommend get() = type == 2 || type == 3

    /**
     * Null whenever matchMood is null.
     */
    val message get() = matchMood?.message

    val matchInfo get() = matchMood?.matchInfo
}
