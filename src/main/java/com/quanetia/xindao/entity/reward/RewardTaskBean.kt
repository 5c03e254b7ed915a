package com.quanetia.xindao.entity.reward

import androidx.annotation.Keep

/**
 * One task of a reward: its type and whether it is done.
 */
@Keep
data class RewardTaskBean(
    val type: Int? = null,
    val isFinish: Boolean = false,
    /** The task's name, and 1 once it is done today (0 before). */
    val name: String? = null,
    val finishedTask: Int = 0,
)
