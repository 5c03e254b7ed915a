/*
 * Holds one mood post as deserialized by Gson, whose @SerializedName keys map the flat topic
 * fields, the topic object and either "challenge" or "musicChallenge" onto this class. Computed
 * properties derive display values from the flat fields and the nested user object, usually
 * preferring the nested user's value. Avatar and background selection depends on whether the
 * current user wrote the post and on the follow flags that the Followable interface exposes. Like
 * and collect states are kept as strings and read or written through boolValue and strValue.
 */
package com.quanetia.xindao.entity.mood

import com.google.gson.annotations.SerializedName
import com.quanetia.cookielib.toIntOrDefault
import com.quanetia.user.UserManager
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.strValue
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.course.MoodCourseBean
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.entity.visualize.MoodVslDrawBean

/**
 * Describe: 心情对象
 */
data class MoodBean(

    /** 收藏数量 */
    var collectCounter: Int = 0,
    /** 该合集ID */
    var collectionId: String? = null,
    /** 心情的文字描述 */
    var content: String? = null,
    /** 用户昵称 */
    val userName: String? = null,
    /** 内容关联标签 */
    val contentTagList: List<MoodTagBean>? = null,
    /** 内容关联标签Id集合 */
    var contentTagIdList: List<String>? = null,
    /** 内容下全部副标签ID */
    var contentSubTagIdList: List<String>? = null,
    /** 心情ID */
    var id: String,
    /** 用户头像 */
    val headImg: String? = null,
    /** 用户公开头像 */
    val openHeadImg: String? = null,
    /** 用户私密头像 */
    val hideHeadImg: String? = null,
    /** 用户uuid */
    val userUuid: String? = null,
    /** 点赞数量 */
    var likeCounter: Int = 0,
    /** 关联主标签 */
    val moodTag: MoodTagBean? = null,
    /** 关联主标签ID */
    var moodTagId: String? = null,
    /** 量化心情评级 */
    var scaleValue: Int? = null,
    /** 心情发布时间 */
    var publishDate: Long? = null,
    /** 心情评论数量 */
    var replyCounter: String? = "",
    /**
     * 心情类型:
    1:公开，2：私密
     */
    var type: Int = 1,
    /** 当前用户是否有点赞该数据 */
    var liked: String? = "",
    /** 是否有收藏 */
    var collected: String? = "",
    /**
     * 对应用户是否对该用户点击关注, 0:未关注 1:关注, -1:不知道关注状态
     */
    override var followed: Int = -1,
    /**
     * 该用户对应作者是否对该用户点击关注, 0:未关注 1:关注, -1:不知道关注状态
     */
    override var beFollowed: Int = -1,
    /** 用户地点 时间容器 */
    var userContainer: ContainerBean? = null,

    /** 话题id */
    @SerializedName("topicId")
    private val listTopicId: Int? = null,
    /** 话题名称 */
    @SerializedName("topicName")
    private val listTopicName: String? = null,
    /** 关联话题 */
    @SerializedName("topic")
    var topicBean: TopicBean? = null,
    /** 关联挑战 */
    @SerializedName(value = "challenge",alternate = ["musicChallenge"])
    var challenge: MoodDailyChallengeBean? = null,
    /** 关联课程 */
    var course: MoodCourseBean? = null,
    /**
     * 用户数据
     */
    val user: UserInfoBean? = null,
    /**
     * 关联图画
     */
    var picture: PictureEntity? = null,
    /**
     * 发布数量
     */
    val publishCounter: Int? = null,
    /**
     * 初学者介绍状态 1->新手
     */
    val beginnerGuidance: Int? = null,

    val status: Int? = null,

    /**
     * 心情itemType
     */
    val itemType: Int = 0,

    val timeDesc: String? = null,

    val moodDesc: String? = null,

    val tagNames: List<String>? = null,

    /** 副标签 */
    val subContentTagNameList: List<String>? = null,

    val contentTagNameList: List<String>? = null,

    /** 可视化绘制信息 */
    var drawInfo: MoodVslDrawBean? = null,

    /** 未发布时占位项的提示文字 */
    val absentText: String? = null

) : Followable {

    /**
     * 收藏次数
     */
    fun getCollectCount(): String {
        // Zero and negative counters both render as "0", so -3 gives "0" and 12 gives "12".
        return if (collectCounter <= 0) "0" else "$collectCounter"
    }

    /**
     * 获取对应心情图片头像
     */
    val imageryHeadImg: String?
        get() {
            //自己心情展示公开头像
            if (uuid == UserManager.instance.currentUser()?.id) {
                // Ownership compares uuid (userUuid first, then user.id) with the logged-in user's
                // id, so when both are null this branch is also taken.
                return userOpenHead
            }
            //已关注展示公开头像
            if (followed.boolValue() || (user != null && user.followed.boolValue())) {
                // Either follow flag is enough: the mood-level followed or the nested user's. The
                // mood's own openHeadImg is tried before the userOpenHead fallback chain.
                return openHeadImg ?: userOpenHead
            }
            //非关注，优先展示私密，无私密就选择公开
            return if (userHideHead.isNullOrEmpty()) {
                // An empty hidden avatar counts as missing, so "" falls back to the public avatar
                // just as null does.
                userOpenHead
            } else {
                // userHideHead has already been checked as non-empty here, so the private avatar
                // is returned as it is.
                userHideHead
            }
        }

    /**
     * 获取对应心情图片背景
     */
    val imageryUpperImg: String?
        get() {
            //自己心情展示
            if (uuid == UserManager.instance.currentUser()?.id) {
                // The owner and follower branches both show the public background. Only the last
                // branch can pick the hidden one.
                return user?.upperImg
            }
            //已关注展示公开背景
            if (followed.boolValue() || (user != null && user.followed.boolValue())) {
                return user?.upperImg
            }
            //非关注，优先展示私密，无私密就选择公开
            return if (user?.hideUpperImg.isNullOrEmpty()) {
                // This uses the same rule as the avatar: a non-empty hideUpperImg wins, and null
                // or "" falls back to upperImg, which may itself be null when there is no user.
                user?.upperImg
            } else {
                user?.hideUpperImg
            }
        }

    /**
     * 点赞次数
     */
    fun getLikeCount(): String {
        return if (likeCounter <= 0) "0" else "$likeCounter"
    }

    // A value on the nested user wins over the flat field on the mood.
    private val userHideHead: String?
        get() = user?.hideHeadImg ?: hideHeadImg

    // The fallback order is the user's open avatar, then the mood's open avatar, then the user's
    // plain headImg, then the mood's headImg.
    private val userOpenHead: String?
        get() = user?.openHeadImg ?: openHeadImg ?: user?.headImg ?: headImg

    /**
     * 取用户uuid
     */
    override val uuid: String?
        get() = userUuid ?: user?.id

    // The result is null when beginnerGuidance is absent, true only for 1, and false for any other
    // value.
    val isBeginnerGuide: Boolean?
        get() = beginnerGuidance?.let { it == 1 }

    /**
     * 设置收藏状态
     */
    fun setCollect(collect: Boolean) {
        // The string form written here is what isCollect later reads back through boolValue.
        collected = collect.strValue()
    }

    /**
     * 获取收藏状态
     */
    fun isCollect(): Boolean {
        return collected.boolValue()
    }

    /**
     * 判定心情是否内容为空
     */
    val isEmptyMood: Boolean
        get() = picture?.pictureUrl.isNullOrEmpty() && content.isNullOrEmpty()

    /**
     * 设置点赞状态
     */
    fun setLike(like: Boolean) {
        // Like state is stored as a string in the same way as the collect state, so setLike and
        // isLike must stay paired.
        liked = like.strValue()
    }

    /**
     * 获取点赞状态
     */
    fun isLike(): Boolean {
        return liked.boolValue()
    }

    /**
     * 是否为私密心情
     */
    val isPrivate: Boolean
        get() = type == 2

    /**
     * 是否VIP用户
     */
    val isVip: Boolean
        get() {
            // Comparing with true turns a missing user or a null checkMember into false.
            return user?.checkMember == true
        }

    /**
     * 评论数量
     */
    val commentCount: Int
        get() = replyCounter.toIntOrDefault(0)

    /**
     * 话题id
     */
    val topicId: Int?
        get() = listTopicId ?: topicBean?.id

    /**
     * 话题名称
     */
    val topicName: String?
        get() = listTopicName ?: topicBean?.name

    /**
     * 用户昵称
     */
    val userNickname: String?
        get() {
            // An empty userName is treated as absent, and the nested user's nickName is used
            // instead; that can still be null when there is no user.
            return if (userName.isNullOrEmpty()) {
                user?.nickName
            } else userName
        }

}
