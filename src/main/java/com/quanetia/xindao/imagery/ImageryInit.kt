package com.quanetia.xindao.imagery

import android.app.Application
import androidx.lifecycle.Observer
import bus.MarketEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.appKodein
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * 形象装扮的启动工作：a suit bought (true to the suit on the market's suit event) shows its bought
 * dialog on the top page.
 */
@Route(path = "/imagery/init")
class ImageryInit : InitProvider() {

    val actProvider: ActProvider by appKodein.instance("top_act_provider")

    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        MarketEventBus.suitUpdated().observeForever(Observer { pair ->
            if (pair?.first == true) GlobalScope.launch { boughtRegisterCoroutine(this@ImageryInit, pair) }
        })
    }
}
