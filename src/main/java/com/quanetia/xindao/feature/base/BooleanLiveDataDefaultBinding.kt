/*
 * Kodein binding function that returns a new Store<Boolean> built from false on each call,
 * ignoring the DI context it receives.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.di.bindings.NoArgBindingDI

object BooleanLiveDataDefaultBinding : (NoArgBindingDI<Any>) -> Store<Boolean> {

    override fun invoke(singleton: NoArgBindingDI<Any>): Store<Boolean> {
        return Store(false)
    }
}
