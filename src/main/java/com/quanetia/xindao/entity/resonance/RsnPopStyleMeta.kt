package com.quanetia.xindao.entity.resonance

import android.util.ArrayMap
import androidx.annotation.Keep

/** The bubble style picked for each mood (by id) of one resonance; kept between starts. */
@Keep
data class RsnPopStyleMeta(
    val matchId: String,
    val styles: ArrayMap<String, Int>,
)
