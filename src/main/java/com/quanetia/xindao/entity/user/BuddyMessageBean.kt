package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/** A new mood message from a buddy: the buddy who wrote it. */
@Keep
data class BuddyMessageBean(
    val userVO: UserInfoBean? = null,
)
