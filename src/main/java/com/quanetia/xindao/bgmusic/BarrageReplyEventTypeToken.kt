/*
 * Subclassing TypeReference keeps the generic type Store<BarrageReplyEventBody> at runtime, so
 * Kodein can resolve it despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.bgmusic

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.BarrageReplyEventBody
import org.kodein.type.TypeReference

internal class BarrageReplyEventTypeToken : TypeReference<Store<BarrageReplyEventBody>>()
