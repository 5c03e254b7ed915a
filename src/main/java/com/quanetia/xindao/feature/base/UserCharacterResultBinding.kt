/*
 * Kodein binding function building a UserPreferenceStore of UserCharacterBean under a fixed key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.UserCharacterBean
import org.kodein.di.bindings.NoArgBindingDI

/**
心理测试
 */
object UserCharacterResultBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<UserCharacterBean> {
    override fun invoke(di: NoArgBindingDI<Any>): UserPreferenceStore<UserCharacterBean> {
        // The Class argument gives the runtime value type that erasure strips from the generic.
        return UserPreferenceStore<UserCharacterBean>("psychometry@user_character", UserCharacterBean::class.java)
    }
}
