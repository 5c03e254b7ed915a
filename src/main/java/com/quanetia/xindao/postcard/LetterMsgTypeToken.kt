@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.postcard

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.letter.LetterMsg
import org.kodein.type.TypeReference

// Captures the generic type for Kodein lookups of the letter message events
class LetterMsgTypeToken : TypeReference<LiveEventObservable<LetterMsg>>()
