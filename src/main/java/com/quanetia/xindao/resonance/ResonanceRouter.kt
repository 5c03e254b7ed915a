package com.quanetia.xindao.resonance

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.IResonanceRouter
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.latestResonances
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * Loads my latest resonances (the fire overview) into the shared store; [loadLatest] reports 0
 * when they came, 1 when there were none, 2 when the request failed.
 */
@Route(path = "/resonance/router")
class ResonanceRouter : IResonanceRouter() {

    private val serviceManager by appKodein.instance<HttpServiceManager>()
    private val scope = MainScope()

    override fun loadLatest(task: (Int) -> Unit) {
        scope.launch {
            val state = try {
                val latest = serviceManager.resonanceServiceView.getFireOverview().data
                latest?.let { latestResonances().update(it) }
                if (latest != null) 0 else 1
            } catch (e: Exception) {
                2
            }
            task(state)
        }
    }
}
