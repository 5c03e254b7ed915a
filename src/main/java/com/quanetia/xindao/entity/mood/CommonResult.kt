package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** A plain answer of the server: the text it returns (the fire's words, for a lit fire). */
@Keep
data class CommonResult(
    val content: String? = null,
)
