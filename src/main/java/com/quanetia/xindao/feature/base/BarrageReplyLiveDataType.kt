@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.BarrageReplyEventBody
import org.kodein.type.TypeReference

/** Captures the generic type for a DI binding lookup. */
class BarrageReplyLiveDataType : TypeReference<Store<BarrageReplyEventBody>>()
