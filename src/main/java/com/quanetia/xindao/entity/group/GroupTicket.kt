package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The chat login ticket the backend hands out: the user's IM signature. */
@Keep
data class GroupTicket(
    val userSig: String? = null,
)
