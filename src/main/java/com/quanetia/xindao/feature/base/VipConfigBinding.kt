/*
 * Kodein binding function that returns a UserSettingStore, not a UserPreferenceStore, for
 * VipConfig.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.vip.VipConfig
import org.kodein.di.bindings.NoArgBindingDI

/**
 * @Desc : 从本地读取VIP配置缓存
 */
object VipConfigBinding : (NoArgBindingDI<Any>) -> UserSettingStore<VipConfig> {
    /**
     * Each call builds a new store under the key "app@vipConf".
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = UserSettingStore("app@vipConf", VipConfig::class.java)
}
