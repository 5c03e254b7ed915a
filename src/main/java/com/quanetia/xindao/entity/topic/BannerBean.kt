package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

/** A banner: its picture, title, the link it opens, and its type (1 a daily challenge). */
@Keep
data class BannerBean(
    val id: String? = null,
    val img: String? = null,
    val title: String? = null,
    val link: String? = null,
    val type: Int? = null,
)
