package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/**
 * A recommended good: its ids, type, title, tag, brief, cover image, whether it has a video, and
 * the user's collect state (collected 1) with its collect count.
 */
@Keep
data class RecommendGoodBean(
    val id: String? = null,
    val typeId: String? = null,
    val type: Int? = null,
    val title: String? = null,
    val tagName: String? = null,
    val briefContent: String? = null,
    val img: String? = null,
    val hasVideo: Int? = null,
    var collected: Int = 0,
    var collectCount: Int = 0,
)
