package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * An article (tree hole post).
 */
@Keep
data class ArticleBean(
    val id: String? = null,
    val title: String? = null,
    val briefContent: String? = null,
    val headerImg: String? = null,
    /** 1 when the article holds a video */
    val hasVideo: Int = 0,
    val recommendDate: Long? = null,
    val author: UserInfoBean? = null,
    /** where the opener showed it (a message list row) */
    val position: Int = 0,
    /** 1 when I like it */
    var liked: Int = 0,
    var likeCounter: Int = 0,
    /** 1 when I collected it */
    var collected: Int = 0,
    var replyCounter: Int = 0,
    /** the article's longer text, shown under the cover */
    val longContent: String? = null,
    /** the article recommended at its end */
    val recommendArticle: RecommendArticleBean? = null,
) {
    /** Set when the like / collect was just changed here, so the bar plays its animation once. */
    @Transient
    var likeChange: Boolean? = null

    @Transient
    var collectChange: Boolean? = null
}
