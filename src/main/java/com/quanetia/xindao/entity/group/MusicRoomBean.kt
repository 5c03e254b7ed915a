package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * 音乐场景的弹幕房间：用户所在频道、本房间的群与历史弹幕
 */
@Keep
data class MusicRoomBean(
    var channel: MusicChannelBean? = null,
    var groupIds: List<String>? = null,
    var barrages: List<SimpleBarrage>? = null
)

/**
 * 用户的弹幕频道（inputBoxStatus 0 关闭输入框；forbiddenTime 禁言到的服务器时间）
 */
@Keep
data class MusicChannelBean(
    var groupId: String? = null,
    var inputBoxStatus: Int? = null,
    var forbiddenTime: Long? = null
)
