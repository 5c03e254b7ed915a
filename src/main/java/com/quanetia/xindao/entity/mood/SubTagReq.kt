package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** Asks for the sub tags that fit a mood tag and the content tags chosen under it. */
@Keep
data class SubTagReq(
    val moodTagId: String,
    val contentTagIdList: List<String>
)
