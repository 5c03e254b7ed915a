/*
 * Builds a UserPreferenceStore under the key buddy_apply_count. The literal 0 gives it the Int
 * type, and each invoke creates a new store without using the injection context.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.di.bindings.NoArgBindingDI

object BuddyApplyCountBinding : Function1<NoArgBindingDI<Any>, UserPreferenceStore<Int>> {
    override fun invoke(inject: NoArgBindingDI<Any>) = UserPreferenceStore("buddy_apply_count", 0)
}
