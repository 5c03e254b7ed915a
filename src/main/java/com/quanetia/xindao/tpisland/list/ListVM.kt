/*
 * Fetches the discovery list for the type chosen through setPage and feeds the whole response to
 * the base list as one final page, so setPage must run before initData to take effect.
 */
package com.quanetia.xindao.tpisland.list

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ListVM : ListLoadMoreVM<IslandMetaBean>() {

    /**
     * Defaults to 1 until setPage changes it.
     */
    private var loadType = 1

    // The whole list comes in a single response, so there is never more to load.
    override fun reload() {
        loadMoreState.update(LoadState.END)
    }

    override fun initData(showLoading: Boolean) {
        loadData(loadType, showLoading)
    }

    private fun loadData(type: Int, showLoading: Boolean) {
        request(loadingConfig = LoadingConfig(keepContentOnReLoading = true),
            emptyConfig = EmptyConfig(avoidViewSwitchOnRefresh = true), request = {
            tpIslandService.getDiscoveryList(type)
        }, success = {
            loadMore(PageResp(0, 0, it ?: emptyList()), false)
        }, showLoading = showLoading)
    }

    fun setPage(type: Int) {
        this.loadType = type
    }

}
