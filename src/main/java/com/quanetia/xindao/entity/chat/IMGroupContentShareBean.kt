package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

/**
 * Content shared into a chat: what kind (contentType 1 post, 2 daily read ...), its id, pictures
 * (at most three, with the full count), title and text; for a shared island its group, picture,
 * scene, start time and chat type; for a topic its picture, name and whether it has a video.
 */
@Keep
data class IMGroupContentShareBean(
    val version: Int? = null,
    val contentType: Int? = null,
    val contentId: Long? = null,
    val imagesUrl: List<String?>? = null,
    val title: String? = null,
    val textContent: String? = null,
    val imageCount: Int = 0,
    val groupId: String? = null,
    val groupUrl: String? = null,
    val sceneId: Int? = null,
    val startTime: Long? = null,
    val chatType: Int? = null,
    val topicUrl: String? = null,
    val hasVideo: Boolean? = null,
    val topicName: String? = null,
)
