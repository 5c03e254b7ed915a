/*
 * Kodein no-arg factory creating a new UserPreferenceStore for key imagery_info, typed by the
 * UserImageryBean class object.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.imagery.UserImageryBean

import org.kodein.di.bindings.NoArgBindingDI

object ImageryInfoProvider : (NoArgBindingDI<*>) -> UserPreferenceStore<UserImageryBean> {
    override fun invoke(singleton: NoArgBindingDI<*>): UserPreferenceStore<UserImageryBean> {
        return UserPreferenceStore("imagery_info", UserImageryBean::class.java)
    }
}
