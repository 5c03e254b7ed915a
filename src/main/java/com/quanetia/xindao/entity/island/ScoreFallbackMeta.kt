package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** The love score handed back when the island's score fell below its floor. */
@Keep
data class ScoreFallbackMeta(
    val score: Int? = null,
)
