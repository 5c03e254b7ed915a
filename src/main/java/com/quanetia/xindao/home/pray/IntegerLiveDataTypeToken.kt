/*
 * Subclassing Kodein's TypeReference keeps the generic type Store<Int> available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home.pray

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class IntegerLiveDataTypeToken : TypeReference<Store<Int>>()
