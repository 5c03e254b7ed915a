/*
 * Sends an egg recharge request built from a shared body that callers fill before calling
 * rechargeEgg. applyUserEgg publishes the chosen egg and copies its id into the body, while
 * applyPurchaseOptions sets the purchase type, free quota and price id. rechargeEgg lets only one
 * request run at a time and sends non-zero result codes and failures to the optional error
 * callback. On result 0 it refreshes furniture through a routed service and updates the app-wide
 * egg state with the stored egg detail.
 */
package com.quanetia.xindao.egg

import com.alibaba.android.arouter.launcher.ARouter
import app.state.AppState
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.egg.EggRechargeBody
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IFurnitureRouter
import java.util.concurrent.atomic.AtomicBoolean

class EggRechargeVM : BaseViewModel() {

    val rechargeBody = EggRechargeBody()

    val eggDetail = Store<UserEggDetailBean>()

    // Guards against sending a second recharge request while one is running
    private val posting = AtomicBoolean()

    fun rechargeEgg(onError: ((Int, BuyProdResult?) -> Unit)? = null) {
        // getAndSet returns the previous value, so a call made while a request is in flight
        // returns without posting; the onFinish callback clears the flag.
        if (posting.getAndSet(true)) {
            return
        }
        request({
            eggService.recharge(rechargeBody)
        }, {
            when (it?.result) {
                13101 -> {
                    onError?.invoke(13101, it)
                }
                0 -> {
                    ToastUtils.showDebug("充值成功")
                    val path = "/recharge/router"
                    val router = if (path.isEmpty()) null
                    else ARouter.getInstance().build(path).navigation() as IFurnitureRouter
                    router!!.refreshFurniture()
                    AppState.eggState.update(eggDetail.value)
                }
                else -> {
                    ToastUtils.showDebug("购买失败:${it?.result}")
                    // A null response also lands here and reports -1.
                    onError?.invoke(it?.result ?: -1, it)
                }
            }
        }, { code, _ ->
            onError?.invoke(code, null)
        }, onFinish = { _, _, _ ->
            posting.set(false)
        })
    }

    fun applyUserEgg(egg: UserEggDetailBean) {
        eggDetail.emit(egg)
        rechargeBody.userEggId = egg.userEggId ?: ""
    }

    fun applyPurchaseOptions(free: Int?, price: Int?) {
        // A non-null free value selects FREE; otherwise freeQuota becomes null.
        rechargeBody.purchaseType = if (free == null) "STARFISH" else "FREE"
        rechargeBody.freeQuota = free?.toString()
        rechargeBody.priceId = price?.toString()
    }
}
