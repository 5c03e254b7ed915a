package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * 音乐场景群里收到的弹幕消息（自定义消息 type 11），发送者与群由消息补上
 */
@Keep
data class MusicBarrageEventBody(
    var barrageId: String? = null,
    var content: String? = null,
    var tagUrl: String? = null,
    var sender: String? = null,
    var groupId: String? = null
)
