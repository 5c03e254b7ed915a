package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * The body of a statistics report: the buffered records as one JSON text.
 */
@Keep
data class StInfoBody(
    val data: String,
)
