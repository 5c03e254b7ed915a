/*
 * Kodein type token for Store<Boolean>; subclassing keeps the generic argument available at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class BooleanLiveDataType2 : TypeReference<Store<Boolean>>()
