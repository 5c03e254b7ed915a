package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/**
 * A drawing's result: the new draw's id, the draw it replaces ([lastDraw], set by a retry) and
 * when it was started.
 */
@Keep
data class DrawResultBean(
    val drawId: String? = null,
    var lastDraw: String? = null,
    var startTime: Long? = null,
)
