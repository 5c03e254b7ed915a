package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.topic.TopicBean

/**
 * An island or topic the user can settle on (type 2 a topic, else an island; -1 the "more"
 * entry of a list), with the name and picture a list shows.
 */
@Keep
data class IslandMetaBean(
    val island: PostIslandBean? = null,
    val topic: TopicBean? = null,
    val name: String? = null,
    val type: Int = 0,
    val id: Int? = null,
    val img: String? = null,
)
