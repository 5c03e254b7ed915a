package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.UserSwitchConfBean
import org.kodein.di.bindings.o_2

/**
 * desc   : 用户开关配置 读取缓存
 */
object UserSwitchConfBinding : (o_2<Any>) -> UserPreferenceStore<UserSwitchConfBean> {
    /**
     * This key ties to the cached switch settings; renaming it leaves old entries unmatched.
     */
    override fun invoke(binding: o_2<Any>) = UserPreferenceStore("user@switchConf", UserSwitchConfBean::class.java)
}
