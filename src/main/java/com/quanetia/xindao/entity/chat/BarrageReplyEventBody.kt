package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * 弹幕被回复的通知：repliedId 是被回复的弹幕
 */
@Keep
class BarrageReplyEventBody(
    var repliedId: String? = null,
    var repliedTime: Long? = null
)
