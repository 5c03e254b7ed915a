package com.quanetia.xindao.route.router

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.route.router.base.KodeinRouter

/**
 * The network feature (/feature_net/router): its bindings, and requests on the app's services.
 */
abstract class FeatureNetRouter : KodeinRouter() {

    abstract fun <T> request(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)?,
        error: ((Int, String) -> Unit)?,
        showToast: Boolean
    )
}
