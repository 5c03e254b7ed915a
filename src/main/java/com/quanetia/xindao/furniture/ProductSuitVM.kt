/*
 * Keeps one product suit in a Store and handles buying suits. updateSuitInfo shows the given suit
 * at once and swaps in the fetched version when it arrives. buySuit sorts the result code into the
 * error callback, a toast, or a success path that calls the recharge and daily-task routers before
 * and after onSuccess.
 */
package com.quanetia.xindao.furniture

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.marketServiceView
import com.quanetia.xindao.feature.http.rechargeServiceView
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.router.IMissionRouter

class ProductSuitVM : BaseViewModel() {

    val suitInfo = Store<ProdSuitBean>()

    fun updateSuitInfo(prod: ProdSuitBean) {
        suitInfo.update(prod)
        // The first-recharge flag picks the source: flagged suits come from the first-recharge
        // endpoint, others are fetched by id, with a null id sent as an empty string. A null reply
        // keeps the suit passed in.
        launchRequest({ if (prod.firstRechargeReward) rechargeServiceView.getFirstRechargeSuit() else marketServiceView.getProductSuit(prod.id.orEmpty()) }, {
            it?.let { info -> suitInfo.update(info) }
        })
    }

    fun buySuit(suitId: String, onSuccess: () -> Unit, onError: ((Int, BuyProdResult?) -> Unit)? = null) {
        launchRequest({ furnitureService.buySuit(suitId) }, {
            // A null response falls to else, where the toast shows null and onError gets -1.
            when (it?.result) {
                13101 -> {
                    onError?.invoke(13101, it)
                }
                // On success the calls run in this order: recharge router open, recharge router
                // close, onSuccess, then mission navigation.
                0 -> {
                    val router = ARouter.getInstance()
                        .build("/recharge/router")
                        .navigation() as IFurnitureRouter
                    router.openRecharge(true)

                    val rechargeRouter = ARouter.getInstance()
                        .build("/recharge/router")
                        .navigation() as IFurnitureRouter
                    rechargeRouter.close()
                    onSuccess()
                    val missionRouter = ARouter.getInstance()
                        .build("/daily_task/router")
                        .navigation() as IMissionRouter
                    missionRouter.navigate(6)
                }
                else -> {
                    ToastUtils.show("购买失败:${it?.result}")
                    onError?.invoke(it?.result ?: -1, it)
                }
            }
        }, { code, _ ->
            onError?.invoke(code, null)
        })
    }

}
