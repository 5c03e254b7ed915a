/*
 * Shows a mood on the shared content card. bindMood copies a MoodBean's fields into a type-1
 * MultiContentBean and hands it to the inherited bindItem, so the card renders it like any other
 * content.
 */
package com.quanetia.xindao.mood

import android.view.View
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * A mood card: the content card bound from a mood as a type-1 content.
 */
class MoodItemHolder(owner: KodeinViewElement, view: View) : ContentItemHolder(owner, view) {

    /**
     * A single picture becomes a one-item pictureList, or null when there is none; topicId is
     * turned into a string, and the mood itself travels along as message.
     */
    fun bindMood(mood: MoodBean) = bindItem(
        MultiContentBean(
            type = 1, contentId = mood.id, userUuid = mood.userUuid, userNickname = mood.userNickname,
            content = mood.content, publishDate = mood.publishDate, likeCounter = mood.likeCounter,
            liked = mood.isLike(), collectCounter = mood.collectCounter, collected = mood.isCollect(),
            replyCounter = mood.commentCount, followed = mood.followed, beFollowed = mood.beFollowed,
            isVip = mood.isVip, picture = mood.picture, pictureList = mood.picture?.let { listOf(it) },
            challenge = mood.challenge, topicId = mood.topicId?.toString(), topicName = mood.topicName,
            topic = mood.topicBean, course = mood.course, moodTag = mood.moodTag,
            contentTagList = mood.contentTagList, userContainer = mood.userContainer, user = mood.user,
            message = mood
        )
    )

    /**
     * bindMessage, bind and this MoodBean overload of bindItem all lead to bindMood.
     */
    fun bindMessage(mood: MoodBean) = bindMood(mood)

    fun bind(mood: MoodBean) = bindMood(mood)

    fun bindItem(mood: MoodBean) = bindMood(mood)
}
