package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/**
 * The user's character: status 0 before the psychometry test (with the test's id and url), 1
 * once received; the five ability values for the chart.
 */
@Keep
data class UserCharacterBean(
    val status: Int? = null,
    val testId: String? = null,
    val testUrl: String? = null,
    val characterArr: IntArray? = null,
)
