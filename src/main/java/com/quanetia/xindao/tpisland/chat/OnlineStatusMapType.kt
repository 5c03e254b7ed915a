/*
 * Captures the full generic type Store<Map<String?, Boolean>> for Kodein, which a plain class
 * literal would erase.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.tpisland.chat

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class OnlineStatusMapType : TypeReference<Store<Map<String?,Boolean>>>()
