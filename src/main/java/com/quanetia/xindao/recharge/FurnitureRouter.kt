/*
 * Keeps three shared stores (owned furniture, scene sites, coin balance) in step with the server,
 * each looked up by tag from the app's Kodein container. Furniture and sites are fetched only when
 * forced or when their cached value calls for it; otherwise no request is made. Server results
 * arrive through launchRequest callbacks, and only usable ones are written back with postValue.
 */
package com.quanetia.xindao.recharge

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.SceneSiteResp
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.launchRequest
import org.kodein.di.instance

@Route(path = "/recharge/router")
class FurnitureRouter : IFurnitureRouter() {

    override fun refreshOwner(force: Boolean, onSuccess: ((List<FurnitureBean>?) -> Unit)?, onError: ((errNo: Int, msg: String) -> Unit)?) {
        val myFurniture by getAppKodein().instance<Store<List<FurnitureBean>>>(tag = "my_furniture")

        // A null or empty cache counts as missing, so the first call always fetches.
        if (force || myFurniture.value.isNullOrEmpty()) {
            launchRequest(
                request = { furnitureService.getBoughtFurniture() },
                success = {
                    if (it != null) {
                        // A null response is not stored, so the old cache survives, but onSuccess
                        // still receives the null.
                        myFurniture.postValue(it)
                    }
                    onSuccess?.invoke(it)
                },
                error = { code, msg ->
                    onError?.invoke(code, msg)
                }
            )
        } else {
            // The cached, non-empty list is returned without a request.
            onSuccess?.invoke(myFurniture.value)
        }
    }

    override fun refreshSite(force: Boolean) {
        val sitesStore by getAppKodein().instance<Store<SceneSiteResp>>(tag = "scene_site")

        // Without force, only a cached but empty site list is reloaded
        if (force || sitesStore.value?.isEmpty() == true) {
            // The cached md5 is sent only when cached sites are present
            val md5 = if (sitesStore.value?.isEmpty() == false) sitesStore.value?.md5 else null
            launchRequest(
                request = { furnitureService.getSceneSites(md5) },
                success = {
                    if (it != null && !it.isEmpty()) {
                        // Null or empty responses are dropped, so an empty cached list stays and
                        // is fetched again on the next unforced call.
                        sitesStore.postValue(it)
                    }
                }
            )
        }
    }

    override fun refreshCoin() {
        launchRequest(
            request = { commonService.getCoinBalance() },
            success = {
                if (it != null) {
                    // The store is resolved only once a non-null balance has arrived.
                    val myCoin by getAppKodein().instance<Store<BalanceAmount>>(tag = "user_balance")
                    myCoin.postValue(it)
                }
            }
        )
    }

}
