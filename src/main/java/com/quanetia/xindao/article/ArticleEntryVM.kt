/*
 * Holds the article shown on the entry card in entryArticle, which loadEntry fills from the
 * article list request without showing a loading dialog.
 */
package com.quanetia.xindao.article

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.articleServiceView

class ArticleEntryVM : BaseViewModel() {

    val entryArticle = Store<ArticleBean?>()

    private fun updateLoading(showLoading: Boolean = false) {
    }

    fun setLoading(showLoading: Boolean) {
        updateLoading(showLoading)
    }

    /** The entry shows the day's article, else the newest one. */
    fun loadEntry() {
        // Takes dailyArticle if present, else the first list item, and stores null when the
        // response or both fields are missing.
        launchRequest({ articleServiceView.getArticleListV3() }, success = {
            entryArticle.update(it?.dailyArticle ?: it?.list?.firstOrNull())
        }, showDialog = false)
    }
}
