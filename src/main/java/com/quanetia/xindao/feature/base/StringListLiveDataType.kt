package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Keeps the List<String> element type, which erasure would otherwise drop from Store.
 */
class StringListLiveDataType : TypeReference<Store<List<String>>>()
