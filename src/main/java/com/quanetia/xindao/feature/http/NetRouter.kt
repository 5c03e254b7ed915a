/*
 * Registers a feature router with ARouter, exposes a Kodein module that imports the HTTP client
 * and service modules, and passes each request lambda on to http.
 */
package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.route.router.FeatureNetRouter
import com.quanetia.xindao.route.router.RequestCallback
import org.kodein.di.DI

@Route(path = "/feature_net/router")
class NetRouter : FeatureNetRouter() {

    /**
     * 框架内依赖关系在内部体现
     */
    override val featureKodein: DI.Module
        get() = DI.Module("FeatureNetKodein") {
            import(httpClientModule)
            import(serviceModule)
        }

    /**
     * success and error may both be null.
     */
    override fun <T> request(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)?,
        error: ((Int, String) -> Unit)?,
        showToast: Boolean
    ) {
        // The error callback is passed as RequestCallback's fail argument.
        http(request, RequestCallback(success = success, fail = error, showToast = showToast))
    }
}
