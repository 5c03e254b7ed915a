/*
 * Builds a UserPreferenceStore for CharacterUpgradeInfo under the key
 * psychometry@checked_character and passes the class object as the value type. Each invoke ignores
 * the injection context and creates a new store.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo
import org.kodein.di.bindings.NoArgBindingDI

/**
 * 选择角色升级信息
 */
object CheckedCharacterBinding : Function1<NoArgBindingDI<Any>, UserPreferenceStore<CharacterUpgradeInfo>> {
    override fun invoke(inject: NoArgBindingDI<Any>) =
        UserPreferenceStore("psychometry@checked_character", CharacterUpgradeInfo::class.java)
}
