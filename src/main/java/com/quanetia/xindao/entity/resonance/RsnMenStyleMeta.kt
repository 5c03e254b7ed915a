package com.quanetia.xindao.entity.resonance

import android.util.ArrayMap
import androidx.annotation.Keep

/** The styles (and mirroring) picked for the men of one match, by position; kept between starts. */
@Keep
data class RsnMenStyleMeta(
    var matchId: String,
    val styles: ArrayMap<Int, Int>,
    val mirror: ArrayMap<Int, Boolean>,
)
