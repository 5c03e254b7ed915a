/*
 * Type token for LiveEventObservable<PushAttach>, recorded as this subclass's generic supertype so
 * it survives erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.PushAttach
import org.kodein.type.TypeReference

class PushAttachWrapperType : TypeReference<LiveEventObservable<PushAttach>>()
