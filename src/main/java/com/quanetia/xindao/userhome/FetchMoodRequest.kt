/*
 * Asks the mood service for the mood with the given id and returns its wrapped response.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.feature.http.moodServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.MoodBean

private suspend fun HttpServiceManager.fetchMoodRequest(moodId: String): ResponseEntity<MoodBean> {
    return moodServiceView.getMood(moodId)
}
