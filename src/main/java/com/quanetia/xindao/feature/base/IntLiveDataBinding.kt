/*
 * Kodein binding function that returns a new Store<Int> built with 1 on each call.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.di.bindings.NoArgBindingDI

object IntLiveDataBinding: (NoArgBindingDI<Any>) -> Store<Int> {
    override fun invoke(di: NoArgBindingDI<Any>): Store<Int> {
       return Store(1)
    }
}
