package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/**
 * A mood to publish or edit: its type (1 public, 2 private), text, container, content tags and
 * sub tags, main tag, id (when edited), topic with the source (2 from a topic, else 1), and the
 * picture's key.
 */
@Keep
data class MoodPublishBody(
    val type: Int,
    val content: String?,
    val containerId: String?,
    val contentTagIdList: List<String>?,
    val contentSubTagIdList: List<String>?,
    val moodTagId: String?,
    val id: String?,
    val topicId: Int?,
    val sourceType: Int,
    val pictureKey: String?,
    val challengeDetailId: String? = null,
    val lessonId: String? = null,
)
