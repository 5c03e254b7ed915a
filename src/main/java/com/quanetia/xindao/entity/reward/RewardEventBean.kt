package com.quanetia.xindao.entity.reward

import androidx.annotation.Keep

/** A reward event of the home: the cat's event, its words, the reward's type and its message. */
@Keep
class RewardEventBean(
    val event: Int? = null,
    val desc: String? = null,
    val type: Int? = null,
    val msgId: String? = null
)
