/*
 * Kodein binding function that builds a plain UserPreference, not a store, for VslConfInfoBean.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import org.kodein.di.bindings.NoArgBindingDI

/**
 * desc   : 可视化绘制配置
 */
object VslConfBinding : (NoArgBindingDI<Any>) -> UserPreference<VslConfInfoBean> {
    /**
     * The key "app@vslDrawConf" is fixed and the binding parameter is unused.
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = UserPreference("app@vslDrawConf", VslConfInfoBean::class.java)
}
