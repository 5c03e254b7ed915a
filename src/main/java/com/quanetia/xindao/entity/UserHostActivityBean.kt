package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The user's part in a host activity: the score collected (the score bottle). */
@Keep
data class UserHostActivityBean(
    val score: Int? = null,
)
