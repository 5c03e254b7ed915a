/*
 * Buys a container by id through hostShopService, showing a toast and posting true to both
 * buyResult and ChatRouter's value on success.
 */
package com.quanetia.xindao.hoststore

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import state.ChatRouter

class BuyContainerVM : BaseViewModel() {

    val buyResult = BaseLiveEvent<Boolean?>()

    fun buyContainer(id: String) {
        request({ hostShopService.getBuyContainer(id) }, {
            ToastUtils.showText("兑换成功")
            buyResult.value = true
            ChatRouter.get().value = true
        }, error = { code: Int, msg: String ->
            // 小云星不足
            if (code == 13101) {
                // Other error codes leave buyResult untouched, so observers receive false only for
                // code 13101.
                ToastUtils.showText("你的小云星不足")
                buyResult.value = false
            }
        })
    }
}
