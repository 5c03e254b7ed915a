package com.quanetia.xindao.article.paper

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.article.RecommendArticleBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.articleServiceView

/**
 * The articles of the paper page, one a page: [pages] by page index, [changedPages] the indices
 * whose article was (re)loaded.
 */
class ArticlePaperVM : BaseViewModel() {

    val pages = HashMap<Int, RecommendArticleBean>()

    val changedPages = BaseLiveEvent<List<Int>>()

    fun loadData() {
        launchRequest({ articleServiceView.getArticleListV3() }, success = { resp ->
            val list = resp?.list.orEmpty()
            pages.clear()
            list.forEachIndexed { index, article -> pages[index] = RecommendArticleBean(article) }
            changedPages.postEvent(list.indices.toList())
        })
    }
}
