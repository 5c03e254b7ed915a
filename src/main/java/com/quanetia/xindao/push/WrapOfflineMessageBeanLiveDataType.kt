/*
 * Type token for BaseLiveEvent<WrapOfflineMessageBean>, matching the return type of
 * WrapOfflineMessageBeanLiveDataBinding; subclassing keeps the argument at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import org.kodein.type.TypeReference

class WrapOfflineMessageBeanLiveDataType : TypeReference<BaseLiveEvent<WrapOfflineMessageBean>>()
