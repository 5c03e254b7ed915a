package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep

/** A story to publish (storyTopicId) or to update (storyId, with the ids of the pages removed). */
@Keep
data class TravelBody(
    val contentTagIds: List<String>,
    val list: List<TravelGraphBean>,
    val storyTopicId: String?,
    val storyId: String?,
    val delIds: List<String>?
)
