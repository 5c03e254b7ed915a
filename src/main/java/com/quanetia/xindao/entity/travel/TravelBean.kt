/*
 * Holds one story entry (topic, tags, content items, author, text, pictures, heat and counters)
 * and toggles its like state in place. changeLike reads isLike, flips liked between 1 and 2, moves
 * likeCounter by one and sets likeChange.
 */
package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.user.UserInfoBean

@Keep
data class TravelBean(
    // 故事 ID
    var storyId: String?,
    // 故事主题
    var storyTopic: TopicBean? = null,

    // 内容标签id集合
    var contentTagIds: List<String>? = null,

    // 内容列表
    val list: List<TravelGraphBean>? = null,

    // 用户信息
    val user: UserInfoBean? = null,

    // 内容关联的story的文本
    var content: String? = null,
    // 内容发表时间
    val createTime: Long? = null,

    // 故事图片
    val pictureList: List<PictureEntity>? = null,

    // 序列热度
    val heatSeq: Long? = null,

    // 列表中是否喜欢 1: 喜欢 2: 不喜欢
    var liked: Int = 0,

    // 列表中点赞数
    var likeCounter: Int = 0,

    // 列表中回复数
    var replyCounter: Int = 0,

    // 是否是新手引导 1：是
    var beginnerGuidance: Int? = null,

    var likeChange: Boolean? = null
) {
    /**
     * Null when beginnerGuidance is null; any value other than 1 gives false.
     */
    val isBeginnerGuide: Boolean?
        get() = beginnerGuidance?.let { it == 1 }

    fun changeLike() {
        // A liked value of 0 counts as not liked, so the first toggle sets 1 and adds one.
        if (isLike) {
            liked = 2
            // Clamped so a count of 0 stays 0 rather than becoming -1.
            likeCounter = (likeCounter - 1).coerceAtLeast(0)
        } else {
            liked = 1
            likeCounter++;
        }
        likeChange = true
    }

    val isLike: Boolean
        get() = liked == 1
}
