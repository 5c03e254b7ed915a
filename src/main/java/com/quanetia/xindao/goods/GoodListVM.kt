/*
 * Loads one good detail for an island, keeps it in goodInfo and feeds its item list to the paged
 * list. initData and refreshIsland read the id from island, so island must be set first. Collect
 * events update matching items in place.
 */
package com.quanetia.xindao.goods

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.state.CollectStatus
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.PostGoodBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class GoodListVM : ListLoadMoreVM<RecommendGoodBean>() {

    val island = Store<PostIslandBean>()
    val goodInfo = Store<PostGoodBean>()

    private fun loadGoods(id: String, showLoading: Boolean = true) {
        request(request = {
            tpIslandServiceView.getGoodsDetail(id)
        }, success = {
            goodInfo.update(it)
            val lists = it?.itemList
            loadMore(PageResp<RecommendGoodBean>(0, 0, lists), false)
        }, showLoading = showLoading, emptyConfig = EmptyConfig())
    }

    override fun initData(showLoading: Boolean) {
        val id = island.value?.id ?: return
        if (id.isNullOrEmpty()) return
        loadGoods(id, showLoading)
    }

    fun onGoodEvent(event: CollectStatus) {
        val goodBean = goodInfo.value?.itemList
            ?.firstOrNull {
                // Only events of type 4 are matched, and only against items of type 2 with the
                // same typeId; with no match, the event is ignored.
                event.type == 4 && it.type == 2 && it.typeId == event.typeId
            } ?: return
        goodInfo.modify {
            goodBean.collected = if (event.collected) 1 else 0
            goodBean.collectCount = event.collectCount
        }
    }

    override fun reload() {
        // Ends load-more at once, since all items come from one detail request.
        loadMoreState.update(LoadState.END)
    }

    fun loadGoodsById(id: String) {
        loadGoods(id)
    }

    fun refreshIsland() {
        val id = island.value?.id ?: return
        if (id.isNullOrEmpty()) return
        loadGoods(id, false)
    }
}
