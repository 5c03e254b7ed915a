package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/** A product matched to the user's mood: its kind (ARTICLE, TEST, COURSE, CHALLENGE) and the tags that matched it. */
@Keep
class UserMoodRcBean(
    val productType: String? = null,
    val matchTags: List<MoodMatchTagBean>? = null,
)
