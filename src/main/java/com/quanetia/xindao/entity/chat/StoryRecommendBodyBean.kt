package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/** A story the server recommends over the IM: its id and title. */
@Keep
data class StoryRecommendBodyBean(
    val storyId: String? = null,
    val title: String? = null,
)
