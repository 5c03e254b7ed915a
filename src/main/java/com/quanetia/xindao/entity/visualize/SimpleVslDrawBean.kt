package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

/**
 * One picture of a drawing: the image, whether it is the drawing's cover (1) or an exquisite one
 * (1), and the id of the drawing it belongs to.
 */
@Keep
data class SimpleVslDrawBean(
    val img: String? = null,
    val cover: Int? = null,
    val exquisite: Int? = null,
    var drawId: String? = null,
    val scrollDir: String? = null, // LEFT, RIGHT or BOTH: which way the detail pager leads from it
    val createTime: Long? = null,
)
