package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/**
 * The user's visualize (mood drawing) configuration: whether drawing quota is left and whether
 * the user has a diary to draw from, how many drawings are left, and the styles to draw in.
 */
@Keep
data class VslConfInfoBean(
    val validQuota: Boolean? = null,
    val hasDiary: Boolean? = null,
    val drawCount: Int? = null,
    val styles: List<VslDrawStyleBean>? = null,
)
