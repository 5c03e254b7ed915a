/*
 * Loads a paged list of collected goods, keeps it in step with collect and uncollect events, and
 * deletes single items. Each server page holds content items wrapping goods, and convertPage
 * unwraps them before loadMore receives the page with a flag marking next-page loads. Paging is
 * keyed by the id of the last loaded item.
 */
package com.quanetia.xindao.goods

import app.state.CollectStatus
import com.quanetia.cookielib.getStrings
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.tpIslandServiceView

class CollectVM : ListLoadMoreVM<RecommendGoodBean>() {

    override fun initData(showLoading: Boolean) {
        loadCollectList(showDialog = showLoading)
    }

    // A non-null id means the next page after that item is requested
    private fun loadCollectList(id: String? = null, showDialog: Boolean = false) {
        val isLoadMore = id != null
        launchRequest({
            moodServiceView.collectList(type = 4, id = id)
        }, {
            loadMore(convertPage(it), isLoadMore)
        }, error = { _, _ ->
            onLoadFail()
        }, showDialog = showDialog, empty = EmptyConfig(emptyText = "还没有收藏哦"))
    }

    fun onGoodsEvent(event: CollectStatus) {
        // Only type 4 events are handled. A new collection reloads the first page without a
        // loading dialog, while an uncollect removes the first item whose typeId equals
        // goodsTypeId.
        if (event.type != 4) return
        if (event.isCollected) {
            initData(false)
        } else {
            list.value?.find { event.type == 4 && it.typeId == event.goodsTypeId }?.let { good ->
                list.modify { remove(good) }
            }
        }
    }

    fun deleteCollect(bean: RecommendGoodBean) {
        // bean.id must be non-null here or the call throws before any request is made.
        launchRequest({ tpIslandServiceView.collectGoods(bean.id!!, 2) }, {
            ToastUtils.showToast(R.string.mdr_scenes_delete_collect_success.getStrings())
            // On success the removal is posted through SettingsManager, wrapped as a type 4
            // content item, before the item is dropped from the local list.
            app.state.SettingsManager.postCollectRemoved(MultiContentBean(materials = bean, type = 4))
            list.modify { remove(bean) }
        }, showDialog = false)
    }

    override fun reload() {
        if (hasMore) {
            // A next page is requested only when more pages exist and the last item has a
            // non-empty id. Otherwise, for example when the last id is null, the load-more state
            // becomes END.
            if (!list.value.lastOrNull()?.id.isNullOrEmpty()) {
                loadCollectList(list.value?.lastOrNull()?.id)
                return
            }
        }
        loadMoreState.post(LoadState.END)
    }

    private fun convertPage(resp: PageResp<MultiContentBean>?): PageResult<RecommendGoodBean> {
        val arrayList = arrayListOf<RecommendGoodBean>()
        // Content items with null materials are skipped, so a page of 10 items with 2 empty ones
        // yields 8 goods. A null response gives an empty list with null paging flags.
        resp?.list?.forEach {
            it.materials?.let { materials -> arrayList.add(materials) }
        }
        return PageResp(nextHasMore = resp?.nextHasMore, preHasMore = resp?.preHasMore, list = arrayList)
    }
}
