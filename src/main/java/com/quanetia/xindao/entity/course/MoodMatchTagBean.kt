package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/** A tag telling why a product was matched to the user's mood: its kind (CONTENT, CONTENT_SUB, AGE, NORMAL) and its words. */
@Keep
data class MoodMatchTagBean(
    val id: String? = null,
    val icon: String? = null,
    val tagType: String? = null,
    val content: String? = null,
)
