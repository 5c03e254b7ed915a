package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Same map type as BooleanMapStateType, but wrapped in Store instead.
 */
class BooleanMapLiveDataType : TypeReference<Store<Map<String, Boolean>>>()
