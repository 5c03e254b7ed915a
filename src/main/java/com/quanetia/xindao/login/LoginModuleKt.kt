/*
 * Kodein DI module that registers lazily created singletons for the login view model, the router
 * service and the login requester.
 */
package com.quanetia.xindao.login

import com.quanetia.xindao.route.router.RouterService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val loginModule = DI.Module("LoginModule") {
    // The constructor argument is resolved by its type from the container the first time this
    // singleton is requested.
    bind<LoginViewModel>() with singleton { LoginViewModel(instance()) }
    // The router service is served by the LoginViewModel singleton
    bind<RouterService>() with singleton { instance<LoginViewModel>() }
    bind<LoginRequester>() with singleton { LoginRequester() }
}
