/*
 * Kodein no-arg factory creating a new UserPreferenceStore under key home_config, given a freshly
 * constructed HomeInitConfig instance.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.guidepost.HomeInitConfig

import org.kodein.di.bindings.NoArgBindingDI

object HomeConfigProvider : (NoArgBindingDI<*>) -> UserPreferenceStore<HomeInitConfig> {
    override fun invoke(singleton: NoArgBindingDI<*>): UserPreferenceStore<HomeInitConfig> {
        return UserPreferenceStore("home_config", HomeInitConfig())
    }
}
