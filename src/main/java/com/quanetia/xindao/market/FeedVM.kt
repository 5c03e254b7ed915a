package com.quanetia.xindao.market

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.rechargeServiceView

/**
 * The market feed's state: whether the host store has goods newer than the user last saw, and the
 * first-recharge suit.
 */
class FeedVM : BaseViewModel() {

    private val hostStoreNewStore = Store<Boolean>(false)
    private val firstRechargeStore = Store<ProdSuitBean>()

    /** The host store's newest change time, as last loaded. */
    private var hostStoreTime: Long = 0L

    fun hostStoreNew() = hostStoreNewStore

    fun firstRechargeSuit() = firstRechargeStore

    /** Loads the host store's newest change time; newer than the last read shows the dot. */
    fun loadData() {
        launchRequest(request = { hostShopService.getShopTime() }, success = {
            hostStoreTime = it?.newTime ?: 0L
            hostStoreNewStore.update(hostStoreTime > "hoststore@read_time".putSticky(0L))
        }, showDialog = false, showToast = false)
    }

    fun markHostStoreRead() {
        "hoststore@read_time".putIfSticky(hostStoreTime)
        hostStoreNewStore.update(false)
    }

    fun loadFirstRechargeSuit() {
        launchRequest(request = { rechargeServiceView.getFirstRechargeSuit() }, success = {
            it?.let { suit -> firstRechargeStore.update(suit) }
        }, showDialog = false)
    }
}
