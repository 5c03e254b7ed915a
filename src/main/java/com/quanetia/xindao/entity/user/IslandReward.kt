package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/** A reward the island hands out when inherited; rewardType 1 is shown to the user. */
@Keep
data class IslandReward(
    val rewardType: Int? = null,
    val rewards: List<com.quanetia.xindao.entity.reward.RewardContainer>? = null,
    val desc: String? = null,
)
