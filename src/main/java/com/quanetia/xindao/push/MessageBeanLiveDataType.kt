/*
 * Type token for BaseLiveEvent<MessageBean>, the type MessageBeanLiveDataBinding returns;
 * subclassing preserves the generic argument at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.message.MessageBean
import org.kodein.type.TypeReference

class MessageBeanLiveDataType : TypeReference<BaseLiveEvent<MessageBean>>()
