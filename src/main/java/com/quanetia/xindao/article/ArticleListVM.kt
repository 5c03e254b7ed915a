/*
 * Loads the article feed page by page through the list-loading base class and keeps the
 * recommended and daily header articles in their own stores. initData fetches the first page with
 * no cursor. reload continues paging by using the id of the last loaded item as the cursor.
 */
package com.quanetia.xindao.article

import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.article.RecommendArticleBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ArticleListVM: ListLoadMoreVM<ArticleBean>() {

    private val recommendArticle = Store<RecommendArticleBean>()
    private val dailyArticle = Store<ArticleBean>()

    private fun getList(lastId: String?, showLoading: Boolean) {
        launchRequest({
            articleServiceView.getArticleListV3(lastId)
        }, {
            // True for any request that has a cursor, so only the first page (null or empty
            // lastId) refreshes the two header stores below.
            val hasMore = !lastId.isNullOrEmpty()
            // Only the first page carries the header articles
            if (!hasMore) {
                recommendArticle.update(it?.recommendArticle)
                dailyArticle.update(it?.dailyArticle)
            }
            loadMore(it, hasMore)
        }, showDialog = showLoading)
    }

    override fun initData(showLoading: Boolean) {
        getList(null, showLoading)
    }

    fun getRecommendArticle(): Store<RecommendArticleBean> {
        return recommendArticle
    }

    fun getDailyArticle(): Store<ArticleBean> {
        return dailyArticle
    }

    override fun reload() {
        if (!hasMore) {
            loadMoreState.update(LoadState.END)
        } else {
            // An empty list gives a null cursor, which fetches the first page and its headers
            // again.
            val last = list.value?.lastOrNull()
            getList(last?.id, false)
        }
    }
}
