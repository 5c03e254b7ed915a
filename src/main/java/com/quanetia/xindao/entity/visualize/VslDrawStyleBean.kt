package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/** A style a drawing can be made in, by its type. */
@Keep
data class VslDrawStyleBean(
    val type: String? = null,
)
