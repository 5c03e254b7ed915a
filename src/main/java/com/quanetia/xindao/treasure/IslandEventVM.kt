/*
 * Pages through island growing records with a page counter: initData resets it to 1 and fetches,
 * reload fetches the next page while hasMore holds, and each successful response advances it.
 */
package com.quanetia.xindao.treasure

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.http.islandApi
import com.quanetia.xindao.feature.base.viewmodel.LoadMoreStatus

/**
 * Des: 小岛事件列表
 */
class IslandEventVM : ListLoadMoreVM<IslandRecordBean>() {

    private var page = 1

    private fun getGrowingRecord(loading: Boolean) {
        // The counter advances only inside the success callback, so after a failed request the
        // next reload asks for the same page.
        request({ islandApi().growingRecord(page) }, { resp ->
            resp.setData(page > 1)
            page++
        }, showLoading = loading, emptyConfig = EmptyConfig(emptyText = "小岛的主人没有留下任何痕迹"))
    }

    override fun reload() {
        if (hasMore) {
            // Loading shows only while page is still 1, for example when the first load failed.
            getGrowingRecord(page == 1)
        } else {
            loadMoreState.value = LoadMoreStatus.END
        }
    }

    override fun initData(showLoading: Boolean) {
        page = 1
        // the loading flag is not forwarded; the first page always shows loading
        getGrowingRecord(page == 1)
    }

}
