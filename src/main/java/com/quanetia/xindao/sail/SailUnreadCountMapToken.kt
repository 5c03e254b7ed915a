/*
 * Type token for Store<Map<String, Int>>, which keeps the nested generic arguments visible at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class SailUnreadCountMapToken : TypeReference<Store<Map<String, Int>>>()
