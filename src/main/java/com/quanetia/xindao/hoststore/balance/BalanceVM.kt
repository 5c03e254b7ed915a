/*
 * Exposes the shop coin count through starAmount, which refreshBalance updates from a quiet
 * request.
 */
package com.quanetia.xindao.hoststore.balance

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class BalanceVM : BaseViewModel() {

    val starAmount = Store(0)

    fun refreshBalance() {
        request({ hostShopService.getShopCoin() }, {
            // A null reply shows 0.
            starAmount.value = it ?: 0
        }, showLoading = false)
    }

}
