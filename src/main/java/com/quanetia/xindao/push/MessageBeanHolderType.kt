/*
 * Type token capturing StickyLiveEvent<MessageBean>, a different type from the BaseLiveEvent and
 * LiveEventObservable tokens for the same payload.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.xindao.entity.message.MessageBean
import org.kodein.type.TypeReference

class MessageBeanHolderType : TypeReference<StickyLiveEvent<MessageBean>>()
