/*
 * Kodein factory function that ignores di and returns a new, empty mutable HashSet<String> on
 * every call.
 */
package com.quanetia.xindao.feature.base

import java.util.HashSet
import org.kodein.di.bindings.NoArgBindingDI

internal object StringSetBinding : (NoArgBindingDI<*>) -> HashSet<String> {

    override fun invoke(di: NoArgBindingDI<*>) = hashSetOf<String>()
}
