/*
 * Type token for StickyLiveEvent<WrapOfflineMessageBean>; the generic argument is kept because it
 * appears in this subclass's supertype.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import org.kodein.type.TypeReference

class WrapOfflineMessageBeanHolderType : TypeReference<StickyLiveEvent<WrapOfflineMessageBean>>()
