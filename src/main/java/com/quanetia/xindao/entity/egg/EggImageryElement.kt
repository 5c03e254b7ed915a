package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/** An egg's mood picture in a night talk. */
@Keep
data class EggImageryElement(
    val moodTypeImg: String? = null,
)
