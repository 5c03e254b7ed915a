package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A push message handed to the home screen, and whether the home screen is to be skipped. */
@Keep
data class WrapPushMessageBean(
    val pushMessage: PushMessageBean?,
    val skipHome: Boolean = false,
)
