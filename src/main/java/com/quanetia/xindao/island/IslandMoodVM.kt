/*
 * Pages through a user's island mood records and publishes the island's detail to islandInfo.
 * setUser must run before initData, as requestList does nothing while userId is null; reload
 * passes realEndId back as endId to fetch the next page.
 */
package com.quanetia.xindao.island

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class IslandMoodVM : ListLoadMoreVM<IslandRecordBean>() {

    val islandInfo = Store<IslandBean>()

    private var userId: String? = null

    /**
     * Id of the first record of the latest page, read before filtering so dropped records still
     * advance the cursor; initData clears it.
     */
    private var realEndId: String? = null

    // Keeps only records of type 1 or 2
    private fun filterMoods(resp: PageResp<IslandRecordBean>?): PageResp<IslandRecordBean> =
        PageResp(resp?.preHasMore, resp?.nextHasMore, resp?.list?.filter {
            it.type == 1 || it.type == 2
        })

    /**
     * A null id requests the first page, which by default shows the loading view; loadMore is told
     * it is appending only when id is set.
     */
    private fun requestList(id: String? = null, showLoading: Boolean = id == null) {
        if (userId == null) return
        request({ getIslandService().getMoods(userId!!, endId = id) }, {
            realEndId = it?.list?.firstOrNull()?.id
            loadMore(filterMoods(it), id != null)
        }, onFailure = { _, _ ->
            onLoadFail()
        }, showLoading = showLoading, emptyCfg = EmptyConfig(tips = "小岛的主人没有留下任何痕迹"))
    }

    override fun initData(showLoading: Boolean) {
        realEndId = null
        requestList(showLoading = showLoading)
        loadIslandInfo()
    }

    override fun reload() {
        if (hasMore)
            requestList(realEndId)
        else loadMoreState.on(LoadState.END)
    }

    fun setUser(uuid: String?) {
        userId = uuid
    }

    private fun loadIslandInfo() {
        request({ getIslandService().getIslandDetail(userId) }, {
            islandInfo.on(it)
        }, showLoading = false)
    }
}
