package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/**
 * A psychometry test: id, name, label, remark, cover and url, the url of the user's result once
 * taken, whether it is new (showNew 1), gives a medal (labelReward 1), and when it was put up.
 */
@Keep
data class PsychometryBean(
    val id: Int? = null,
    val name: String? = null,
    val label: String? = null,
    val remark: String? = null,
    val coverSmall: String? = null,
    val testUrl: String? = null,
    val testResultUrl: String? = null,
    val showNew: Int? = null,
    val labelReward: Int? = null,
    val putTime: Long? = null,
)
