package com.quanetia.xindao.entity.mission

import androidx.annotation.Keep

/** One reward of a mission: what (name, icon), how many (size), of which kind (type). */
@Keep
data class MissionRewardBean(
    val id: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val size: Int = 0,
    val type: Int = 0,
)
