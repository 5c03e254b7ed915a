package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Captures Store<Boolean>, the same full type as BooleanLiveDataTypeCopy.
 */
class BooleanLiveDataType2 : TypeReference<Store<Boolean>>()
