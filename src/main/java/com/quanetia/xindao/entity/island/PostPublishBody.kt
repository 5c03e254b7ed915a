package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/** A post to publish (or, with postsId, an edited post): its island, topic, text and pictures. */
@Keep
data class PostPublishBody(
    val islandId: String? = null,
    val topicId: Int? = null,
    val content: String? = null,
    val pictureList: List<PictureEntity>? = null,
    val postsId: String? = null,
)
