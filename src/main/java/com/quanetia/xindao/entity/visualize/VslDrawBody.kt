package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/** A drawing to make: the imagery elements chosen, the mood it is drawn from, and the style. */
@Keep
data class VslDrawBody(
    val imageryIds: List<String>? = null,
    val messageId: String? = null,
    val style: String? = null,
)
