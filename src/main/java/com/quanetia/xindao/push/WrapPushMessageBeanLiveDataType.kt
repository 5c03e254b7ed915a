/*
 * Type token for BaseLiveEvent<WrapPushMessageBean>; the file-level suppressions let this public
 * class extend the library's TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.WrapPushMessageBean
import org.kodein.type.TypeReference

class WrapPushMessageBeanLiveDataType : TypeReference<BaseLiveEvent<WrapPushMessageBean>>()
