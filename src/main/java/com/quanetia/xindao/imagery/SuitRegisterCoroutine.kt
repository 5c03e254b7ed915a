/*
 * After a 200 ms delay, switches to the main thread and shows a SuitBoughtDialog through the value
 * runDelayedIfActive passes to its block. Its arguments carry only the suit bean as JSON under
 * extras_arg, and the pair's Boolean is not read.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 注册商品套装购买回调
 *
 * @param pair 商品套装信息
 */
suspend fun suitRegisterCoroutine(
    thiz: ImageryInit,
    pair: Pair<Boolean, ProdSuitBean>
){
    delay(200)
    withContext(Dispatchers.Main) {
        thiz.actProvider.runDelayedIfActive {
            val bundle = Bundle().apply {
                putString("extras_arg", pair.second.toJson())
            }
            val dialog = SuitBoughtDialog().apply { arguments = bundle }
            dialog.showDialog(it)
        }
    }
}
