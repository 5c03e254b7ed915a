package com.quanetia.xindao.imagery

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Observer
import app.state.AppState
import bus.MarketEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.appKodein
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * 形象装扮的启动工作：a suit bought (true to the suit on the market's suit event) shows its bought
 * dialog on the top page, as an imagery suit (0) or a furniture suit (1); a follow whose user's
 * imagery asks for it shows that user's clothing (followRegisterCoroutine).
 */
@Route(path = "/imagery/init")
class ImageryInit : InitProvider() {

    val actProvider: ActProvider by appKodein.instance("top_act_provider")

    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        MarketEventBus.suitUpdated().observeForever(Observer { pair ->
            if (pair?.first != true) return@Observer
            // an imagery suit's bought dialog (type 0) puts the suit on; a furniture suit's (1) leads to its decoration
            if (pair.second.productList.isNullOrEmpty()) GlobalScope.launch { imagerySuitBought(pair.second) }
            else GlobalScope.launch { boughtRegisterCoroutine(this@ImageryInit, pair) }
        })
        AppState.followChanges().observeForever(Observer { followRegisterCoroutine(it, this) })
    }

    private suspend fun imagerySuitBought(suit: ProdSuitBean) {
        delay(200)
        withContext(Dispatchers.Main) {
            actProvider.runDelayedIfActive {
                ProdSuitBoughtDialog().apply { arguments = Bundle().apply { putString("extras_arg", suit.toJson()) } }.showDialog(it)
            }
        }
    }
}
