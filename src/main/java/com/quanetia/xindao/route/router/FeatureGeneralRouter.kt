package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.router.base.KodeinRouter
import org.kodein.di.DI

/**
 * The general feature (/feature_general/router): the bindings every feature shares, and the app's
 * container that holds them.
 */
abstract class FeatureGeneralRouter : KodeinRouter() {
    abstract fun getKodein(): DI
}
