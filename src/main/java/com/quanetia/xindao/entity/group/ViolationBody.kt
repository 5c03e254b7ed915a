package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * 举报音乐场景里的一条弹幕
 */
@Keep
data class ViolationBody(
    var barrageId: String? = null,
    var groupId: String? = null,
    var userId: String? = null,
    var content: String? = null,
    var reason: String? = null
)
