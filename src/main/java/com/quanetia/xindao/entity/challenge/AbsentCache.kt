package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** The absence tip last shown: for which user challenge and at which remaining count. */
@Keep
data class AbsentCache(
    var noteId: String? = null,
    var count: Int = 0,
)
