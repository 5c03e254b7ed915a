package com.quanetia.xindao.entity.mission

import androidx.annotation.Keep

/** A received task reward; with an id the reward dialog opens. */
@Keep
data class RewardReceiveBean(
    var id: String? = null,
)
