package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * 音乐场景的管控消息（自定义消息 type 4）：1 打开输入框，2 关闭输入框，3 解除禁言
 */
@Keep
data class IMMusicEventBean(
    var action: Int? = null
)
