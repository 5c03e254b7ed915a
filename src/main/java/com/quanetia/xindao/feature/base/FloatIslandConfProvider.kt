/*
 * Kodein no-arg factory building a UserPreference for key float_island_conf holding GroupConfMeta.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.group.GroupConfMeta

import org.kodein.di.bindings.NoArgBindingDI

object FloatIslandConfProvider : (NoArgBindingDI<*>) -> UserPreference<GroupConfMeta> {
    override fun invoke(singleton: NoArgBindingDI<*>): UserPreference<GroupConfMeta> {
        // A plain class object suffices here because GroupConfMeta takes no type arguments.
        return UserPreference("float_island_conf", GroupConfMeta::class.java)
    }
}
