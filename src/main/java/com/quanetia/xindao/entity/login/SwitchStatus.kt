package com.quanetia.xindao.entity.login

import androidx.annotation.Keep

/**
 * One server switch: its type and value (1 on, 0 off).
 */
@Keep
data class SwitchStatus(
    val type: Int = 0,
    val value: Int = 0,
)
