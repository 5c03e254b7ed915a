/*
 * Holds state for the recharge screen. Each public method sends one call through the base view
 * model's request, passing a lambda that handles the returned value. That value goes into a Store,
 * into a live event, or into the caller's callbacks. Only requestPayOrder also changes a field on
 * the view model.
 */
package com.quanetia.xindao.visualize.recharge

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.entity.recharge.OrderMetaBean
import com.quanetia.xindao.entity.recharge.RechargeItemBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.rechargeServiceView

class RechargeVM : BaseViewModel() {

    /**
     * Set only after createOrder returns a non-null order, so it holds the SKU of the latest
     * created order, not the latest one attempted.
     */
    var rechargeSku: RechargeItemBean? = null
        private set

    val payOrder = BaseLiveEvent<OrderMetaBean>()
    val firstRewardStore = Store<ProdSuitBean>()
    val skuList = Store<List<RechargeItemBean>>()

    private fun loadRechargeList() {
        request({ rechargeServiceView.getPigmentRechargeItems() }, {
            skuList.setEvent(it)
        })
    }

    fun buyPigment(id: String, onSuccess: ((String) -> Unit)? = null, onError: ((Int, BuyProdResult?) -> Unit)? = null) {
        request({ rechargeServiceView.buyDrawProduct(id) }, {
            // 13101 goes to onError without the debug toast. A null response falls into else and
            // reports -1.
            when (it?.result) {
                13101 -> {
                    onError?.invoke(13101, it)
                }
                0 -> {
                    onSuccess?.invoke(id)
                }
                else -> {
                    ToastUtils.showDebug("购买失败:${it?.result.toString()}")
                    onError?.invoke(it?.result ?: -1, it)
                }
            }
        }, { code, _ ->
            onError?.invoke(code, null)
        }, showLoading = false)
    }

    /**
     * 刷新充值列表
     */
    fun refreshRechargeList() {
        loadRechargeList()
    }

    /**
     * 首充大礼包
     */
    fun loadFirstRecharge() {
        request({ rechargeServiceView.getFirstRechargeSuit() }, {
            // A null suit leaves firstRewardStore unchanged.
            it?.let { suit ->
                firstRewardStore.setEvent(suit)
            }
        }, showLoading = false)
    }

    fun requestPayOrder(type: Int, sku: RechargeItemBean, showLoading: Boolean = true) {
        request({
            rechargeServiceView.createOrder(type, sku.rechargeId, 4)
        }, {
            it?.let { order ->
                rechargeSku = sku
                payOrder.setEvent(order)
            }
        }, showLoading = showLoading)
    }
}
