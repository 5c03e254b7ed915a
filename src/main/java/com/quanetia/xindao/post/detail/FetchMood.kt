/*
 * Suspending extension that loads a post's mood data by handing the post id to
 * moodServiceView.getMood.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.http.moodServiceView

suspend fun HttpServiceManager.fetchMood(postId: String): ResponseEntity<MoodBean>? {
    return moodServiceView.getMood(postId)
}
