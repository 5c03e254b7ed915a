/*
 * Kodein binding function that builds a UserSettingStore mapping strings to strings under one
 * fixed key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import org.kodein.di.bindings.NoArgBindingDI
import java.util.concurrent.ConcurrentHashMap

object ChatSendTimeCacheBinding: (NoArgBindingDI<Any>) -> UserSettingStore<MutableMap<String, String>>  {
    override fun invoke(di: NoArgBindingDI<Any>): UserSettingStore<MutableMap<String, String>> {
        // A fresh empty ConcurrentHashMap is passed on every invocation.
        return UserSettingStore<MutableMap<String, String>>("float_chat_cvs_send_time", ConcurrentHashMap())
    }
}
