package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.WrapPushMessageBean
import org.kodein.type.TypeReference

/**
 * BaseLiveEvent key for WrapPushMessageBean; WrapPushMessageBeanHolderType keys the sticky form.
 */
class WrapPushMessageBeanLiveDataType : TypeReference<BaseLiveEvent<WrapPushMessageBean>>()
