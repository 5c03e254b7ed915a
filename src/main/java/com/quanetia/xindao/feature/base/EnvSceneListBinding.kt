/*
 * Kodein binding function that builds a new UserPreferenceStore of scene lists from the name
 * "user@speechMusic", an empty list and EnvSceneListJsonType, so the element type survives
 * erasure.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.group.EnvSceneBean
import org.kodein.di.bindings.NoArgBindingDI

object EnvSceneListBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<List<EnvSceneBean>> {

    override fun invoke(singleton: NoArgBindingDI<Any>): UserPreferenceStore<List<EnvSceneBean>> {
        return UserPreferenceStore(
            "user@speechMusic",
            emptyList<EnvSceneBean>(),
            EnvSceneListJsonType()
        )
    }
}
