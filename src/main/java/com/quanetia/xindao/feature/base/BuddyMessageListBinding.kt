/*
 * Kodein binding function that builds a new UserPreferenceStore of buddy messages on each call
 * from the name "buddy_message", an empty list and a BuddyMessageListJsonType token.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.user.BuddyMessageBean
import org.kodein.di.bindings.NoArgBindingDI

object BuddyMessageListBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<List<BuddyMessageBean>> {

    override fun invoke(singleton: NoArgBindingDI<Any>): UserPreferenceStore<List<BuddyMessageBean>> {
        return UserPreferenceStore(
            "buddy_message",
            emptyList<BuddyMessageBean>(),
            BuddyMessageListJsonType()
        )
    }
}
