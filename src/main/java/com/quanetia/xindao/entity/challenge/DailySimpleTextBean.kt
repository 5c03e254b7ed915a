/*
 * Holds optional text and avatar strings plus a vip flag that defaults to false.
 */
package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

@Keep
data class DailySimpleTextBean(
    val text: String? = null,
    val avatar: String? = null,
    val vip: Boolean = false,
)
