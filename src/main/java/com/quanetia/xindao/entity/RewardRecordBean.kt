package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A reward the host got: when, how many stars ([count]) and which goods. */
@Keep
data class RewardRecordBean(
    val rewardTime: Long = 0L,
    val count: Int = 0,
    val list: List<HostSkuBean>? = null,
)
