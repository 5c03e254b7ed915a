package com.quanetia.xindao.push

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.base.KodeinRouter
import org.kodein.di.DI

/**
 * The push feature (route /feature_push/router): brings the push token holders and push events of
 * PushTokenModule into the app's DI container.
 */
@Route(path = "/feature_push/router")
class PushRouter : KodeinRouter() {
    override val module: DI.Module = DI.Module("feature_push", init = PushTokenModule)
}
