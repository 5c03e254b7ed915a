package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

/** The detail styles picked so far, newest last; kept between starts. */
@Keep
data class DetailRsnMenMeta(
    val styleList: ArrayList<DetailRsnMenStyle>,
)
