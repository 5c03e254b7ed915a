/*
 * Kodein no-arg factory that creates a new buddy_add_new UserPreferenceStore of string lists on
 * each call.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.util.json.JsonTypeToken

import org.kodein.di.bindings.NoArgBindingDI

object BuddyAddNewProvider : (NoArgBindingDI<*>) -> UserPreferenceStore<List<String>> {

    /**
     * Subclass keeps List<String> visible at runtime despite generic erasure.
     */
    private class StringListType : JsonTypeToken<List<String>>()

    override fun invoke(singleton: NoArgBindingDI<*>): UserPreferenceStore<List<String>> {
        return UserPreferenceStore("buddy_add_new", emptyList(), StringListType())
    }
}
