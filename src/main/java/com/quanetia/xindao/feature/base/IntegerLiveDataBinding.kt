/*
 * Kodein factory function that returns a fresh Store<Int> built with no arguments and ignores di.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.di.bindings.NoArgBindingDI

internal object IntegerLiveDataBinding : (NoArgBindingDI<*>) -> Store<Int> {

    override fun invoke(di: NoArgBindingDI<*>) = Store<Int>()
}
