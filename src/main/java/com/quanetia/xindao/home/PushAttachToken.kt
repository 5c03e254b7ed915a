/*
 * Kodein type token capturing LiveEventObservable<PushAttach> as a full generic type; the
 * suppressions allow extending Kodein's otherwise inaccessible TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.PushAttach
import org.kodein.type.TypeReference

class PushAttachToken : TypeReference<LiveEventObservable<PushAttach>>()
