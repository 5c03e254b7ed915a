package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Captures Store<Boolean>, the same full type as BooleanLiveDataType2.
 */
class BooleanLiveDataTypeCopy : TypeReference<Store<Boolean>>()
