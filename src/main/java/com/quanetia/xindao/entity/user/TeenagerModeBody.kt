package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/** Sets the teenager-mode password: status 1 turns the mode on, 0 turns it off. */
@Keep
data class TeenagerModeBody(
    val password: String,
    val status: Int
)
