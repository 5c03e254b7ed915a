/*
 * Drives a new-furniture badge by comparing the server's latest furniture time with a value stored
 * under FurnitureKeys.latestTime. clearNewFlag stores the fetched time and turns the badge off.
 */
package com.quanetia.xindao.home

import app.cachekeys.FurnitureKeys
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.furnitureServiceView

/**
 * 首页商店的新家具标记：服务端最新上架时间晚于用户上次进入商店时记下的时间即为有新家具
 */
class FurnitureNewVM : BaseViewModel() {

    private val hasNew = Store(false)

    private var newTime: Long? = null

    fun hasNewFurniture(): Store<Boolean> = hasNew

    fun loadNewFurniture() {
        request({ furnitureServiceView.getLatestTime() }, {
            newTime = it?.latestTime
            // A missing server time counts as 0, so no badge is shown.
            hasNew.update((newTime ?: 0L) > putSticky(FurnitureKeys.latestTime, 0L))
        }, showLoading = false, showToast = false)
    }

    /** Entering the shop: the latest time is stored, so the badge stays off until newer furniture. */
    fun clearNewFlag() {
        // Before any load, newTime is null and nothing is stored.
        newTime?.let { putIfSticky(FurnitureKeys.latestTime, it) }
        hasNew.update(false)
    }
}
