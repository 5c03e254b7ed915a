/*
 * Loads a paged content list for one island and category, using a time value as the cursor for
 * each next page. setIslandCategory must be called first, because getList requests nothing until
 * both values are set. initData asks for the first page with no cursor, and reload asks for the
 * next page from the last item's newTime. Each response passes through TopPageCallback, which can
 * add extra items to the first page before loadMore receives it.
 */
package com.quanetia.xindao.tpisland.detail

import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.TopPageResp
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ContentZoneVM : ListLoadMoreVM<MultiContentBean>() {

    private var islandId: String? = null

    private var category: CategoryBean? = null

    val scrollPosition = BaseLiveEvent<Int>()

    override fun initData(showLoading: Boolean) {
        getList(null, showLoading)
    }

    override fun reload() {
        // Uses the last item's newTime as the cursor. With no more data or an empty list, the
        // load-more state just ends.
        val lastTime = list.value.lastOrNull()?.newTime
        if (hasMore && lastTime != null) {
            getList(lastTime, false)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    fun setIslandCategory(id: String, category: CategoryBean) {
        this.islandId = id
        this.category = category
    }

    private fun getList(lastTime: Long?, showLoading: Boolean) {
        if (islandId == null) return
        val category = this.category ?: return
        // categories -100 and -99 have their own list type and are requested without a category id
        val type = when (category.id) {
            -100 -> 1
            -99 -> 2
            else -> 3
        }
        // For example, id -99 gives type 2 and no category id, while id 5 gives type 3 with
        // category id 5.
        val categoryId = if (category.id == -100 || category.id == -99) null else category.id
        launchRequest({ tpIslandServiceView.getContentList(islandId, type, categoryId, lastTime) },
            success = TopPageCallback(lastTime, type, this@ContentZoneVM),
            error = { _, _ -> onLoadFail() },
            showDialog = showLoading,
            empty = EmptyConfig()
        )
    }

    private class TopPageCallback(private val lastTime: Long?, private val type: Int, private val vm: ContentZoneVM) : (TopPageResp<MultiContentBean>?) -> Unit {

        override fun invoke(resp: TopPageResp<MultiContentBean>?) {
            val list = resp?.listTop
            // Pinned items from listTop are merged only into the first page, which has no cursor.
            // Each is marked with contentType 4 and contentTop, then placed ahead of the regular
            // items.
            if (lastTime == null && !list.isNullOrEmpty()) {
                // The merge happens only when the list is an ArrayList; otherwise the pinned items
                // are not added.
                val content = resp?.list as? ArrayList<MultiContentBean>
                content?.apply {
                    list.forEach { item ->
                        item.contentType = 4
                        item.contentTop = true
                    }
                    addAll(0, list)
                }

            }

            // These run after the pinned items are prepended, so indexes 2 and 3 count them too.
            // The group chat entry at index 3 comes right after the recommended-island entry.
            if (type == 1 && lastTime == null && resp != null && resp.size > 2) {
                // 固定位置插入推荐岛屿
                (resp.list as? ArrayList<MultiContentBean>)?.add(
                    2,
                    MultiContentBean(contentType = -95, id = "island-007"))

                if (resp.groupChatIslandVO != null) {
                    (resp.list as? ArrayList<MultiContentBean>)?.add(
                        3,
                        MultiContentBean(contentType = -89, id = "island-008",
                            groupChatIslandVO = resp.groupChatIslandVO))
                }
            }
            // A non-null cursor tells handleResult that this response is a later page.
            vm.handleResult(resp, lastTime != null)
        }
    }

    private fun handleResult(resp: TopPageResp<MultiContentBean>?, showLoading: Boolean) {
        loadMore(resp, showLoading)
    }
}
