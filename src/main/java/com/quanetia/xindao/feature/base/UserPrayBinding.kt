/*
 * Kodein binding function that builds the UserPreferenceStore for UserPrayResp.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.pray.UserPrayResp
import org.kodein.di.bindings.NoArgBindingDI

/**
 * desc   : 用户心愿信息
 */
object UserPrayBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<UserPrayResp> {
    /**
     * Each call passes the key "user_pray_info" and UserPrayResp's class, and ignores the binding
     * argument.
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = UserPreferenceStore("user_pray_info", UserPrayResp::class.java)
}
