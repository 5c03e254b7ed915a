/*
 * Kodein binding function that supplies the UserPreferenceStore holding HomeInitInfoBean.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import org.kodein.di.bindings.NoArgBindingDI

/**
 * desc   : 缓存首页所需用户信息
 */
object HomeInitInfoBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<HomeInitInfoBean> {
    /**
     * Each call builds a new store keyed "home_init_info" and ignores the binding argument.
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = UserPreferenceStore("home_init_info", HomeInitInfoBean::class.java)
}
