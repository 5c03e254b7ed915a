/*
 * Kodein binding function building a UserSettingStore of string-to-boolean entries under one fixed
 * key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import org.kodein.di.bindings.NoArgBindingDI
import java.util.concurrent.ConcurrentHashMap

/**
聊天音乐开关
 */
object ChatMusicOnCacheBinding :  (NoArgBindingDI<Any>) -> UserSettingStore<MutableMap<String, Boolean>> {
    override fun invoke(di: NoArgBindingDI<Any>): UserSettingStore<MutableMap<String, Boolean>> {
       // Each call creates a new store with its own empty thread-safe map.
       return UserSettingStore<MutableMap<String, Boolean>>("float_chat_cvs_music_on", ConcurrentHashMap())
    }

}
