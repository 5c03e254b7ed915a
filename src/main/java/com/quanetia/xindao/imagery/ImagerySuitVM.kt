/*
 * Holds one suit in an observable Store and runs requests against the market service. loadSuitInfo
 * stores the suit and fetches its full details when its item list is empty. buyImagerySuit needs
 * that list and an id before it sends the purchase, then routes the result code to the callbacks.
 * Code 0 also reports mission 7 and posts the suit on the app-wide suit event.
 */
package com.quanetia.xindao.imagery

import app.state.AppState
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.http.getMarketServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IMissionRouter

class ImagerySuitVM: BaseViewModel() {

    val suitInfo = Store<ProdSuitBean>()

    fun buyImagerySuit(
        onSuccess: ((BuyProdResult?) -> Unit)? = null,
        onError: ((errorCode:Int, result:BuyProdResult?) -> Unit)? = null
    ) {
        // Purchase is refused until loadSuitInfo has filled the item list.
        if (suitInfo.value?.list.isNullOrEmpty()) {
            ToastUtils.showDebug("素材加载中...")
            return
        }
        val id = suitInfo.value?.id ?: return
        launchRequest(
            { getMarketServiceView().buyMaterialSuit(id) },
            { result ->
                when (result?.result) {
                    0 -> {
                        //购买成功
                        onSuccess?.invoke(result)
                        val iMissionRouter =
                            ARouter.getInstance().build("/daily_task/router")
                                .navigation() as IMissionRouter
                        iMissionRouter.reportMission(7)
                        // The non-null assertion needs suitInfo to still hold a value when the
                        // response arrives.
                        AppState.suitEvent().post(true to suitInfo.value!!)
                    }

                    // This code reaches onError without the debug toast that other codes show.
                    13101 -> {
                        onError?.invoke(13101, result)
                    }

                    else -> {
                        ToastUtils.showDebug("购买失败:${result?.result}")
                        // A null result is passed on as code -1.
                        onError?.invoke(result?.result ?: -1, result)
                    }
                }
            },
            { code, _ -> onError?.invoke(code, null) },
            false
        )
    }

    fun loadSuitInfo(suit: ProdSuitBean) {
        // The suit is replaced only when its id differs, so a list already fetched for the same
        // suit is kept.
        if (suitInfo.value?.id != suit.id) {
            suitInfo.update(suit)
        }
        if (suitInfo.value?.list.isNullOrEmpty()) {
            // A null response leaves the stored suit unchanged.
            launchRequest({ getMarketServiceView().getMaterialSuit(suit.id) }, {
                if (it != null) {
                    suitInfo.update(it)
                }
            })
        }
    }

}
