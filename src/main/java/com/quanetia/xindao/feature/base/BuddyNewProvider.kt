/*
 * Kodein no-arg factory creating a new Boolean UserPreferenceStore for key buddy_new, given false,
 * on each invoke.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore

import org.kodein.di.bindings.NoArgBindingDI

object BuddyNewProvider : (NoArgBindingDI<*>) -> UserPreferenceStore<Boolean> {
    override fun invoke(singleton: NoArgBindingDI<*>): UserPreferenceStore<Boolean> {
        return UserPreferenceStore("buddy_new", false)
    }
}
