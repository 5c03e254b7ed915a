package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** The music of a training day; duration in seconds. */
@Keep
data class ChallengeMusicInfo(
    var coverImg: String? = null,
    var duration: Int = 0,
    var document: String? = null,
)
