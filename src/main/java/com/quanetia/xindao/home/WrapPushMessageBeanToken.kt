package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.xindao.entity.WrapPushMessageBean
import org.kodein.type.TypeReference

/**
 * Subclassing keeps the full generic type, which erasure drops, for Kodein lookup.
 */
class WrapPushMessageBeanToken : TypeReference<StickyLiveEvent<WrapPushMessageBean>>()
