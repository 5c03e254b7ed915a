package com.quanetia.xindao.entity.reward

import androidx.annotation.Keep

/**
 * One task of a reward: its type and whether it is done.
 */
@Keep
data class RewardTaskBean(
    val type: Int? = null,
    val isFinish: Boolean = false,
)
