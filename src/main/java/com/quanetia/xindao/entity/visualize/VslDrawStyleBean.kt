package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/** A style a drawing can be made in, by its type; choose 1 marks the one preselected. */
@Keep
data class VslDrawStyleBean(
    val type: String? = null,
    val name: String? = null,
    val choose: Int? = null,
)
