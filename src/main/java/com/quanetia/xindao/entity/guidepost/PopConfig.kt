package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/** The home screen's advertising pop; lastReadTime is when it was last shown here. */
@Keep
data class PopConfig(
    val id: String? = null,
    var lastReadTime: Long? = null,
)
