package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * A stamp the user holds: size is how many, deliveryHours how long a letter under it travels;
 * resource names a local picture instead of icon (the anonymous stamp).
 */
@Keep
data class StampDetail(
    val id: String = "",
    val name: String? = null,
    val type: Int = 0,
    val resource: String? = null,
    var deliveryHours: Int = 0,
    val icon: String? = null,
    val description: String? = null,
    val size: Int = 0,
)
