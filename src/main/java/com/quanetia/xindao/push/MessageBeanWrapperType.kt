/*
 * Type token capturing LiveEventObservable<MessageBean>; the file-level suppressions allow this
 * public class to extend the library's TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.message.MessageBean
import org.kodein.type.TypeReference

class MessageBeanWrapperType : TypeReference<LiveEventObservable<MessageBean>>()
