/*
 * Fetches an article reward through the base view model's request helper and publishes the result,
 * or null on failure, to an observable store.
 */
package com.quanetia.xindao.letter

import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ArticleItemVM : BaseViewModel() {

    val article = Store<ArticleBean?>()

    fun initData() {
        // An error overwrites any article loaded earlier with null, and the error code and message
        // are dropped.
        launchRequest({ articleServiceView.getArticleReward() }, success = {
            article.update(it)
        }, error = { code, msg ->
            article.update(null)
        })
    }
}
