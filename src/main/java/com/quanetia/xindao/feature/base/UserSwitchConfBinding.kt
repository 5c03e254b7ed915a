/*
 * Kodein binding function for the user switch configuration store, keyed "user@switchConf".
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.UserSwitchConfBean
import org.kodein.di.bindings.NoArgBindingDI

/**
 * desc   : 用户开关配置 读取缓存
 */
object UserSwitchConfBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<UserSwitchConfBean> {
    /**
     * The class object is passed explicitly because generic type arguments are erased at runtime.
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = UserPreferenceStore("user@switchConf", UserSwitchConfBean::class.java)
}
