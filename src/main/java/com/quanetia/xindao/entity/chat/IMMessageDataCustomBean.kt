package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * The data of an IM custom message: the app's own message in it.
 */
@Keep
data class IMMessageDataCustomBean(
    val xindaoCustom: IMMessageCustomBean? = null,
)
