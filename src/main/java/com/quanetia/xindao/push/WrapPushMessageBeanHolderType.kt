/*
 * Type token for StickyLiveEvent<WrapPushMessageBean>, kept through subclassing so the full
 * generic type is available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.xindao.entity.WrapPushMessageBean
import org.kodein.type.TypeReference

class WrapPushMessageBeanHolderType : TypeReference<StickyLiveEvent<WrapPushMessageBean>>()
