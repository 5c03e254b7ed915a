/*
 * Type token for BaseLiveEvent<PushAttach>; capturing it through a subclass keeps the PushAttach
 * argument visible after erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.PushAttach
import org.kodein.type.TypeReference

class PushAttachLiveDataType : TypeReference<BaseLiveEvent<PushAttach>>()
