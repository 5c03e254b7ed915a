/*
 * Fetches island details for a uuid through islandService and passes the response to the
 * islandInfo store for observers.
 */
package com.quanetia.xindao.postcard.ui

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class IslandInfoVM : BaseViewModel() {

    val islandInfo = Store<IslandBean>()

    // 按 uuid 获取岛屿信息
    fun getIslandInfo(uuid: String?) {
        launchRequest({ islandService.queryIslandInfo(uuid) }, {
            islandInfo.update(it)
        })
    }
}
