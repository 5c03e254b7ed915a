/*
 * Supplies an ActProvider built with a null argument, and ignores the injection context it is
 * passed.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider
import org.kodein.di.bindings.NoArgBindingDI

object ActProviderBinding : Function1<NoArgBindingDI<Any>, ActProvider> {
    override fun invoke(inject: NoArgBindingDI<Any>) = ActProvider(null)
}
