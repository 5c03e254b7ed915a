/*
 * Builds a String-typed UserPreferenceStore under the key psychometry@last_train. Every invoke
 * returns a new store and ignores the injection context.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.di.bindings.NoArgBindingDI

object LastTrainStringBinding : Function1<NoArgBindingDI<Any>, UserPreferenceStore<String>> {
    override fun invoke(inject: NoArgBindingDI<Any>) = UserPreferenceStore("psychometry@last_train", String::class.java)
}
