package com.quanetia.xindao.push

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.base.KodeinRouter
import org.kodein.di.DI

/**
 * The push feature's bindings (device tokens and push events) for the app's container.
 */
@Route(path = "/feature_push/router")
class PushRouter : KodeinRouter() {

    override val featureKodein: DI.Module
        get() = DI.Module("FeaturePushKodein", init = PushTokenModule)
}
