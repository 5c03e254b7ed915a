package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the generic Store<Int> type at runtime for Kodein lookups.
 */
private class IntLiveDataToken : TypeReference<Store<Int>>()
