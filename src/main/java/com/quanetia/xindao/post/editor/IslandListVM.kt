/*
 * Loads the discovery islands for a given type through tpIslandServiceView and posts the result
 * into list for observers.
 */
package com.quanetia.xindao.post.editor

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.tpIslandServiceView

class IslandListVM : BaseViewModel() {

    /** 岛列表 */
    val list = Store<List<IslandMetaBean>>()

    fun initData(type: Int) {
        request(request = { tpIslandServiceView.getDiscoveryList(type) }, success = {
            list.post(it.orEmpty())
        }, showLoading = true, loadingConfig = LoadingConfig(onlyShowOnce = true), emptyConfig = EmptyConfig(showTop = true))
    }
}
