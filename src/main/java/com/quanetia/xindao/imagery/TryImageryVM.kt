/*
 * Holds the imagery detail and purchase calls. loadDetail fetches only when the brief has no list
 * and emits non-null details into imageryDetail. buy maps service results to its two callbacks.
 */
package com.quanetia.xindao.imagery

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class TryImageryVM : BaseViewModel() {

    val imageryDetail = Store<ImageryMaterialBean?>()

    fun loadDetail(brief: ImageryMaterialBean) {
        //已有数据则不重复请求
        if (brief.list.isNullOrEmpty()) {
            request({
                imageryService.getImageryDetail(brief.id)
            }, { detail ->
                detail?.let { imageryDetail.emit(it) }
            })
        }
    }

    /** Buys [material]; result 0 is bought, any other code (13101: balance too low) goes to [onError]. */
    fun buy(material: ImageryMaterialBean, onSuccess: (String) -> Unit, onError: (Int, BuyProdResult?) -> Unit) {
        // A null id returns silently without invoking either callback.
        val id = material.id ?: return
        // A null result becomes code -1, and a request failure passes its own code with a null
        // result.
        request({ imageryService.buyImagery(id) }, { result ->
            if (result?.result == 0) onSuccess(id) else onError(result?.result ?: -1, result)
        }, { code, _ -> onError(code, null) }, showToast = false)
    }

}
