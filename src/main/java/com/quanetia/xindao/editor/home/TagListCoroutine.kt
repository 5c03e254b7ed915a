package com.quanetia.xindao.editor.home

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.http.moodServiceView

/**
 * 心情标签列表
 */
suspend fun HttpServiceManager.TagListCoroutine(type: Int): ResponseEntity<List<MoodTagBean>>? =
    moodServiceView.listMoodTags(type)
