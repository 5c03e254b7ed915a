package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** The newest activity of a challenge: when the last mood was published; challengeId is set locally. */
@Keep
data class ChallengeDynamicBean(
    var publishTime: Long? = null,
    var challengeId: String? = null,
)
