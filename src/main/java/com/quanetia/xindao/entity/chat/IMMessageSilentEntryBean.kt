package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/** The user entered a group chat silently (without a welcome). */
@Keep
data class IMMessageSilentEntryBean(
    val uuid: String? = null,
)
