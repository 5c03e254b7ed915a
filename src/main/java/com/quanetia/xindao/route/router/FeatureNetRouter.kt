package com.quanetia.xindao.route.router

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.route.router.base.KodeinRouter
import org.kodein.di.DI

/**
 * The network feature (route /feature_net/router): its DI bindings for the app container, and the
 * requests other modules make through it (requestNet).
 */
abstract class FeatureNetRouter : KodeinRouter() {

    abstract val featureKodein: DI.Module

    override val module: DI.Module
        get() = featureKodein

    abstract fun <T> request(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)?,
        error: ((Int, String) -> Unit)?,
        showToast: Boolean
    )

    fun <T> requestNet(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        showToast: Boolean = false
    ) = request(request, success, error, showToast)
}
