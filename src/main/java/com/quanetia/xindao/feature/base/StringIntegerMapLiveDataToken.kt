@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Type token for a [Store] of a string to int map.
 */
class StringIntegerMapLiveDataToken : TypeReference<Store<Map<String, Int>>>()
