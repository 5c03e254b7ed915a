package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quanetia.xindao.entity.PageResult

/**
 * A page of the article list; the first page also carries the recommended and the daily article.
 */
@Keep
class ArticlePageResp(
    @SerializedName("nextHasMore", alternate = ["hasMore"])
    val nextHasMore: Int? = null,
    override val list: List<ArticleBean>? = null,
    val recommendArticle: RecommendArticleBean? = null,
    val dailyArticle: ArticleBean? = null,
) : PageResult<ArticleBean> {

    /** Only 1 means more pages. */
    override fun next(): Boolean = nextHasMore == 1
}
