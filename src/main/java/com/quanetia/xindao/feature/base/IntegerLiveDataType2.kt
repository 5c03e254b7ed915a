/*
 * Kodein type token for a Store of Int. Subclassing TypeReference keeps the generic argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class IntegerLiveDataType2 : TypeReference<Store<Int>>()
