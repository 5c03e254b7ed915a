package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/** Captures the generic type for a DI binding lookup. */
class BooleanLiveDataType : TypeReference<Store<Boolean>>()
