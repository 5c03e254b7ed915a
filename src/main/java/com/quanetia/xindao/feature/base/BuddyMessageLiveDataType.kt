package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.BuddyMessageBean
import org.kodein.type.TypeReference

/** Captures the generic type for a DI binding lookup. */
class BuddyMessageLiveDataType : TypeReference<Store<List<BuddyMessageBean>>>()
