/*
 * Type token for LiveEventObservable<LetterMsg>; subclassing keeps the LetterMsg type argument
 * available at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.letter.LetterMsg
import org.kodein.type.TypeReference

class LetterMsgWrapperType : TypeReference<LiveEventObservable<LetterMsg>>()
