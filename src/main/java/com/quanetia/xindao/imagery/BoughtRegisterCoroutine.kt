/*
 * Waits 200 ms, then on the main thread builds a ProdSuitBoughtDialog and shows it with the value
 * that runDelayedIfActive passes to its block. The dialog's arguments hold the suit bean as JSON
 * under extras_arg and extras_data set to 1; the pair's Boolean is never read.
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
 */
suspend fun boughtRegisterCoroutine(thiz: ImageryInit, pair: Pair<Boolean, ProdSuitBean>){
    delay(200)
    // The dialog is built and shown on Dispatchers.Main because Android UI work must run on the
    // main thread.
    withContext(Dispatchers.Main) {
        thiz.actProvider.runDelayedIfActive {
            val bundle = Bundle().apply {
                putString("extras_arg", pair.second.toJson())
                putInt("extras_data", 1)
            }
            val dialog = ProdSuitBoughtDialog().apply { arguments = bundle }
            dialog.showDialog(it)
        }
    }
}
