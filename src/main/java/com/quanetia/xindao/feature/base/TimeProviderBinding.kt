/*
 * Kodein binding function producing a TimeProvider fixed to the epoch milliseconds read when the
 * binding is invoked.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.TimeProvider
import org.kodein.di.bindings.NoArgBindingDI

object TimeProviderBinding : (NoArgBindingDI<Any>) -> TimeProvider {

    override fun invoke(di: NoArgBindingDI<Any>): TimeProvider {
        return TimeProvider(System.currentTimeMillis())
    }
}
