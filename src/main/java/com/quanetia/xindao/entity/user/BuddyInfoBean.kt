package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/** A buddy or a user one may apply to: uuid, nickname, avatar, and the apply status (2 applied). */
@Keep
data class BuddyInfoBean(
    val uuid: String? = null,
    val nickName: String? = null,
    val headImg: String? = null,
    var status: Int? = null,
)
