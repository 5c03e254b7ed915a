package com.quanetia.xindao.recharge

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.recharge.OrderMetaBean
import com.quanetia.xindao.entity.recharge.RechargeSkuBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.rechargeServiceView

/**
 * 充值页: the currency being recharged (3 starfish, any other shells; shells first), the chosen sku and its order.
 */
class RechargeVM : BaseViewModel() {

    val packageStore = Store(1)

    /** The same currency, under the name the guide reads it by. */
    val currencyType: Store<Int> get() = packageStore

    var selectedSku: RechargeSkuBean? = null

    val payOrder = BaseLiveEvent<OrderMetaBean>()

    fun changePackage(type: Int) {
        if (packageStore.value != type) {
            selectedSku = null
            packageStore.update(type)
        }
    }

    /** Creates the order of the chosen sku for a pay channel; without a sku nothing is sent. */
    fun createOrder(payType: Int): Boolean {
        val sku = selectedSku ?: return false
        launchRequest({
            rechargeServiceView.createOrder(payType, sku.rechargeId, packageStore.value ?: 1)
        }, { order ->
            order?.let { payOrder.setEvent(it) }
        })
        return true
    }
}
