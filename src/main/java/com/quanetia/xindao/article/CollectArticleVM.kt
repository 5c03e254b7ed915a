/*
 * Loads the user's collected articles page by page and flattens each page of wrapper items into a
 * list of articles. The latest page's raw items are kept so that the last item's id can serve as
 * the cursor for the next request. initData starts from the first page, and reload either
 * continues from that cursor or marks loading as ended. Article events either restart loading or
 * remove the matching article from the shown list.
 */
package com.quanetia.xindao.article

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import state.StateEvent
import com.quanetia.xindao.feature.http.moodServiceView

/**
 * 文章收藏
 */
class CollectArticleVM : ListLoadMoreVM<ArticleBean>() {

    /**
     * Holds only the latest page's raw items, not all loaded pages, because only the last id is
     * needed.
     */
    private var contentList: List<MultiContentBean>? = null

    override fun initData(showLoading: Boolean) {
        getList(null, showLoading)
    }

    override fun reload() {
        if (hasMore) {
            // The next-page cursor is the last id of the latest page; if it is missing or nothing
            // more remains, loading ends.
            val lastId = contentList?.lastOrNull()?.id
            if (!lastId.isNullOrEmpty()) {
                getList(lastId, false)
                return
            }
        }
        loadMoreState.update(LoadState.END)
    }

    private fun getList(id: String? = null, showDialog: Boolean = false) {
        // 带 id 时为加载下一页，否则从头加载
        val isLoadMore = id != null
        if (!isLoadMore) {
            // A fresh load clears the old cursor, so a reload during the request cannot continue
            // from a stale page.
            contentList = null
        }
        requestIO({ moodServiceView.listCollected(2, id) },
            {
                // A response without a list keeps the previous items, so the cursor stays where it
                // was.
                it?.list?.let { list -> contentList = list }
                loadMore(it.toArticlePage(), isLoadMore)
            },
            { _, _ ->
                onLoadFail()
            }, showDialog,
            emptyConfig = EmptyConfig(desc = "还没有收藏哦\n去共鸣海看看吧")
        )
    }

    /**
     * Items without an article are dropped, so a page of 3 items with one missing article yields 2
     * articles; a null response gives an empty list with null paging flags.
     */
    private fun PageResp<MultiContentBean>?.toArticlePage(): PageResult<ArticleBean> {
        val list = ArrayList<ArticleBean>()
        this?.list?.forEach {
            if (null != it.article) {
                list.add(it.article!!)
            }
        }
        // 聚合后的PageResult
        return PageResp(this?.preHasMore, this?.nextHasMore, list)
    }

    fun onArticleEvent(event: StateEvent) {
        // A new event reloads from the first page; any other event removes the first shown article
        // whose id matches.
        if (event.isNEW) {
            initData()
        } else {
            list.value?.find {
                it.id == event.id
            }?.let { bean ->
                list.modify { remove(bean) }
            }
        }
    }

}
