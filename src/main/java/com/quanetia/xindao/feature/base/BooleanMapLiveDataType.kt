/*
 * Kodein type token for a Store of string-to-boolean maps. Subclassing TypeReference keeps the
 * generic arguments at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class BooleanMapLiveDataType : TypeReference<Store<Map<String, Boolean>>>()
