package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

/**
 * A topic moods and stories can belong to.
 */
@Keep
data class TopicBean(
    val id: Int? = null,
    val name: String? = null,
)
