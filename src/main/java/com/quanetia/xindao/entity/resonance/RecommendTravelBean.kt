/*
 * Holds one recommended story for display: its recommendation text and story id, plus an optional
 * mood tag, topic and author.
 */
package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.user.UserInfoBean

@Keep
data class RecommendTravelBean(
    val moodTag: MoodTagBean?,
    val recommendText: String,
    val storyId: String,
    val storyTopicVO: TopicBean?,
    val userVO: UserInfoBean?
)
