/*
 * Kodein type token for a Store of string-to-string maps. It keeps both map type arguments at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class StringMapLiveDataType : TypeReference<Store<Map<String, String>>>()
