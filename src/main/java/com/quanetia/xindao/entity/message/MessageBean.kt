package com.quanetia.xindao.entity.message

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.reward.RewardContainer
import com.quanetia.xindao.entity.topic.TopicBean

/**
 * A message of the user's message centre: its id, category, type and event, its text (content)
 * and description, and what it is attached to (a mood, a comment, another content, a link, a
 * topic, a picture, rewards and whether they were collected, 0 not yet).
 */
@Keep
data class MessageBean(
    val id: String? = null,
    /** The id a reward message's gift is collected by. */
    val msgId: String? = null,
    val category: Int = 0,
    val msgType: Int = 0,
    val event: Int? = null,
    val desc: String? = null,
    val content: String? = null,
    val attachMood: MessageAttachBean? = null,
    /** The uuid of the user the message comes from. */
    val uid: String? = null,
    val attach: MessageAttachBean? = null,
    val attachComment: MessageAttachBean? = null,
    val attachLink: String? = null,
    val attachRewards: List<RewardContainer>? = null,
    val rewardAttach: RewardContainer? = null,
    val isGetReward: Int? = null,
    val picture: PictureEntity? = null,
    val topic: TopicBean? = null,
)
