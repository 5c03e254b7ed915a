package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Type token for a [Store] of Int.
 */
class IntegerLiveDataTypeToken : TypeReference<Store<Int>>()
