package com.quanetia.xindao.feature.http

import app.api2.AppApi
import app.api2.PostcardService
import app.api2.ResonanceApi
import app.api2.VisualizeApi
import app.api.HttpServiceManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import retrofit2.Retrofit

private const val SERVICE_MODULE_TAG = "serviceModule"

/**
 * Every binding here uses provider, so each injection builds a new service proxy from Retrofit.
 */
val serviceModule = DI.Module(SERVICE_MODULE_TAG) {
    // Service interfaces are created from the shared Retrofit instance
    bind<AppApi>() with provider { instance<Retrofit>().create(AppApi::class.java) }
    bind<VisualizeApi>() with provider { instance<Retrofit>().create(VisualizeApi::class.java) }
    bind<PostcardService>() with provider { instance<Retrofit>().create(PostcardService::class.java) }
    bind<ResonanceApi>() with provider { instance<Retrofit>().create(ResonanceApi::class.java) }
    // Resolves the HttpServiceManager binding that takes a String argument, passing baseUrl; each
    // lookup creates a new manager.
    bind<HttpServiceManager>() with provider { instance<String, HttpServiceManager>(arg = baseUrl) }
}
