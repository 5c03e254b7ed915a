package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/** The home screen's advertising pop (its picture and link); lastReadTime is when it was last shown here. */
@Keep
data class PopConfig(
    val id: String? = null,
    var lastReadTime: Long? = null,
    val img: String? = null,
    val link: String? = null,
)
