package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * 音乐场景里的一条弹幕（历史弹幕与回复列表）
 */
@Keep
data class SimpleBarrage(
    var barrageId: String? = null,
    var groupId: String? = null,
    var ownerUuid: String? = null,
    var content: String? = null,
    var tagUrl: String? = null,
    var userVo: UserInfoBean? = null
)
