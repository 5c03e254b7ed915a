@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.letter

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.letter.LetterMsg
import org.kodein.type.TypeReference

/**
 * 信件消息事件的类型引用
 */
class LetterMsgTypeToken : TypeReference<LiveEventObservable<LetterMsg>>()
