package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

/** A tab of the topic list: its id (negative for the built-in tabs), name and icon. */
@Keep
data class TopicTabItem(
    val id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
)
