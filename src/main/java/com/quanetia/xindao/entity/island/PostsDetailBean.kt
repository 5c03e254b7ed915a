package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.topic.TopicBean

/** A post of an island as the detail call returns it. */
@Keep
data class PostsDetailBean(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val pictureList: List<PictureEntity>? = null,
    val topic: TopicBean? = null,
    val island: PostIslandBean? = null,
)
