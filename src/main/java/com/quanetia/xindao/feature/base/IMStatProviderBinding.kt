/*
 * Supplies a newly constructed IMStatProvider on every invoke and reads nothing from the injection
 * context.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.IMStatProvider
import org.kodein.di.bindings.NoArgBindingDI

object IMStatProviderBinding : Function1<NoArgBindingDI<Any>, IMStatProvider> {
    override fun invoke(inject: NoArgBindingDI<Any>) = IMStatProvider()
}
