/*
 * Kodein type token for Store<List<String>>, keeping both nested type arguments at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class StringListLiveDataType : TypeReference<Store<List<String>>>()
