/*
 * Fetches the first-recharge reward suit once and caches it in firstReward; later calls hand the
 * cached value to onSuccess without a new request.
 */
package com.quanetia.xindao.furniture

import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.http.rechargeServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class FirstRechargeVM : BaseViewModel() {
    lateinit var firstReward: ProdSuitBean

    /**
     * 加载首充奖励
     */
    fun loadFirstReward(onSuccess: (prod: ProdSuitBean) -> Unit) {
        if (::firstReward.isInitialized) {
            onSuccess(firstReward)
            return
        }
        launchRequest({ rechargeServiceView.getFirstRechargeSuit() }, {
            // A null response leaves the cache empty and skips onSuccess, so the next call
            // requests again.
            it?.let {
                firstReward = it
                onSuccess(it)
            }
        })
    }
}
