/*
 * Supplies a Kodein binding with a user preference store under the key "sail_forward_msg" that
 * holds a string-to-string LinkedHashMap.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton creator for the forwarded sail message preference.
 */
object LinkedHashMapProvider : Function1<NoArgBindingDI<Any>, UserPreferenceStore<LinkedHashMap<String, String>>> {
    /**
     * Passes an empty map rather than a class, and each call creates a new map.
     */
    override fun invoke(di: NoArgBindingDI<Any>) = UserPreferenceStore("sail_forward_msg", LinkedHashMap<String, String>())
}
