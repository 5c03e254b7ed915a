package com.quanetia.xindao.scenes

import app.api2.MoodApi

/** The requests of the scenes screens: the mood tags to filter by, the recommended moods, a like. */
class ScenesRepository(private val moodApi: MoodApi) {

    /** The mood tags (type 1: moods). */
    suspend fun getMoodTags() = moodApi.listMoodTags(1)

    suspend fun getRecommendList(id: String?, topicIds: String?) = moodApi.recommendMoodList(id, topicIds)

    /** [type] "1" likes the mood, "2" withdraws the like. */
    suspend fun likeMood(id: String, type: String) = moodApi.likeMessage(id, type)
}
