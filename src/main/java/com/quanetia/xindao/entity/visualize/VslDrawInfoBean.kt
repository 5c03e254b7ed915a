package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/** A drawing: its id and its pictures. */
@Keep
data class VslDrawInfoBean(
    val drawId: String? = null,
    val drawImgListV2: List<SimpleVslDrawBean>? = null,
)
