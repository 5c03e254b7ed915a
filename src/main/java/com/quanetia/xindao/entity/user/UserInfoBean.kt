/*
 * Holds one user's profile as Gson fills it, with nullable fields and integer flags, and adds
 * derived properties on top. As UserData it exposes uuid as id, token as validToken, and a
 * data-class copy as diffCopy. As Followable it carries the followed and beFollowed flags, which
 * isFriend, followRef and the avatar choice read through boolValue. The avatar and frame getters
 * ask UserManager for the current user on every access, so their result changes with who is logged
 * in. The moodDesc extension turns the latest message, or else the birthday's star sign, into a
 * short caption.
 */
package com.quanetia.xindao.entity.user

import com.google.gson.annotations.SerializedName
import com.quanetia.cookielib.toIntSafely
import com.quanetia.user.UserData
import com.quanetia.user.UserManager
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.challenge.UserChallengeInfo
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.medal.UserMedalMetaInfo
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * description: 用户信息
 */
data class UserInfoBean(

    /**
     * 密钥
     */
    var tokenSecret: String? = null,
    /**
     * token
     */
    var token: String? = null,
    /**
     * 生日
     */
    var birthday: String? = null,
    /**
     * 头像
     */
    var headImg: String? = null,
    /**
     * 情绪度
     */
    var moodScore: Int? = null,
    /**
     * 心情签名
     */
    var moodText: String? = null,
    /**
     * 昵称
     */
    var nickName: String? = null,
    /**
     * 岛ID
     */
    var islandId: Int = 0,
    /**岛名称*/
    var islandName: String? = null,
    /**
     * 手机
     */
    var mobile: String? = null,
    /**
     * 用户所在岛
     */
    val userIsland: IslandBean? = null,
    /**年龄*/
    var age: String? = null,
    /**
     * 性别 男 1   女2
     */
    var sex: Int? = 0,
    /**
     * 用户状态-封禁、异常、正常
     */
    var status: Int? = null,
    /**
     * 风控-封禁时间
     */
    var loginForbidEndDate: String? = null,
    /**
     * 风控-禁言时间
     */
    var publishForbidEndDate: String? = null,
    /**
     * 风控-禁评时间
     */
    var commentForbidEndDate: String? = null,
    /**
     * 风控-私信禁言
     */
    var letterForbidEndDate: String? = null,
    /**
     * 最近的消息
     */
    val latestMsgContent: String? = null,
    /**
     * 最近的情绪标签
     */
    @SerializedName(value = "latestMoodTag", alternate = ["latelyMood"])
    val latestMoodTag: MoodTagBean? = null,
    /**
     * 用户UUID
     */
    override var uuid: String? = null,
    /**
     * 是否已绑定手机，1：已绑定，2：未绑定
     */
    var bindedMobile: Int? = null,
    /**
     * 是否已完善个人信息，1：已完善，2：未完善
     */
    var filledInfo: Int? = null,
    /**
     * openId
     */
    val openId: String? = null,
    /**
     * 是否关注TA，1：关注，2：未关注
     */
    override var followed: Int = -1,
    /**
     * 是否被TA关注，1：被关注，2：未被关注
     */
    override var beFollowed: Int = -1,
    val loginForbidEndDateTs: Long? = null,
    val publishForbidEndDateTs: Long? = null,
    val commentForbidEndDateTs: Long? = null,
    //私信禁言 时间戳
    val letterForbidEndDateTs: Long? = null,
    //是否发过心情
    var publishedToday: Int? = null,
    //被关注的时间
    val beFollowedTime: Long = 0,
    //关注TA的时间
    val followTime: Long = 0,
    /**
     * 所有私信数量
     */
    var totalLetter: Int? = null,
    /**
     * 别名私信数量
     */
    val receiveAliasLetter: Int? = null,
    /**
     * 粉丝私信数量
     */
    val receiveFansLetter: Int? = null,
    /**
     * 他人未读私信数量
     */
    val receiveYourLetter: Int? = null,
    /**
     * 已回复私信数量
     */
    val returnYourLetter: Int? = null,
    /**
     * 用户私信-别名
     */
    val aliasUser: Int? = null,
    /**
     * 用户私信-爱你的人
     */
    val likeFollowing: Int? = null,
    /**
     * 0:未成年 1:成年或未实名认证
     */
    val teenagerStatus: Int? = null,
    /**
     * 是否有可用的形象材质
     */
    var hasBodyMaterial: Int? = null,
    /**
     * 背景材质
     */
    var bgMaterial: ImageryMaterialBean? = null,

    /**
     * 用户唯一编号
     */
    var uniqueNo: String? = null,
    /**
     * 注册时间
     */
    var registeredTime: Long? = null,
    /**
     * 公开头像（前端使用）
     */
    val openHeadImg: String? = null,
    /**
     * 隐藏头像（前端使用）
     */
    val hideHeadImg: String? = null,
    /**
     * 隐藏头像框（前端使用）
     */
    val hideUpperImg: String? = null,
    /**
     * 公开头像框（前端使用）
     */
    val upperImg: String? = null,
    /**是否是管理员（前端）*/
    val groupAdminRole: Int? = null,
    /**
     * 是否群主高级权限(1：是)
     */
    val groupOwnerSeniorRole: Int? = null,
    val hostAuditor: Int? = null,
    /**
     * 是否群主角色(1：是)
     */
    val groupOwnerRole: Int? = null,
    /**
     * 群主剩余权限值(群主的个人信息)
     */
    val groupOwnerPower: Int? = null,
    /**
     * 岛主权限 0：不显示认证 1：显示认证
     */
    val titlePermissions: Int? = null,
    /**
     * 版本号，是否是星圈版本，2：星圈版本
     */
    val bizVersion: Int? = null,
    /**
     * 加群申请（前端）
     */
    val applyContent: String? = null,
    /**
     * 岛主头衔 0：普通用户 2：岛主
     */
    val topTitle: Int? = null,
    /**
     * 驻岛/加入时间
     */
    val joinTime: Long? = null,
    /**黑名单 1：是*/
    val blackRelation: Int? = null,
    /**
     * 个人详情页勋带展示（前端）
     */
    val labelShow: UserMedalMetaInfo? = null,
    //分享禁止结束时间戳
    val shareForbidEndDateTs: Long? = null,
    //英雄榜卡片
    val userMessageVO: MoodBean? = null,
    /*
     * 岛管理权限（1：管理员 2：群主）
     */
    val islandAdmin: Int? = null,
    /*
     * 岛管理角色名称
     */
    val islandAdminName: String? = null,
    /*
     * 驻岛星球数量（前端）
     */
    val ownerCount: Int? = null,
    /*
     * 加入小岛数量（前端）
     */
    val groupEggCount: Int? = null,
    /*
     * 是否匿名 1：是
     */
    val anonymous: Int? = null,
    /**
     * 真实姓名
     * */
    val realName: String? = null,
    /*
     * 0 音乐封面位无音乐权限 1 音乐封面位有音乐权限
     */
    val musicRole: Int? = null,
    /**
     * 链接时是否已屏蔽聊天功能
     * */
    var blacklisted: Boolean? = null,

    /**挑战任务*/
    val userChallenge: UserChallengeInfo? = null,

    /**
     * UID
     */
    val userId: Int = 0,

    /**
     * 最近临摹记录标签
     */
    val latestContentTagNameList: List<String>? = null,

    /**
     * 最近临摹记录副标签
     */
    val latestSubContentTagNameList: List<String>? = null,

    /**
     * 是否参加征帆 0:不是   1:是
     */
    val sailingFlag: Int? = null,

    /**
     * 背景图片（圈子管理员背景图）
     */
    val bgImg: String? = null,

    /**
     * 是否会员
     */
    val checkMember: Boolean? = null,

    /**
     * 形象面部开关（我的菜单里切换）
     */
    var faceShow: Int? = null,
    /** 名字（信件寄信人/收信人） */
    val name: String? = null,
) : Followable, UserData {

    /**
     * 关注关系：2 互相关注，1 单向关注，0 无关注
     */
    val followRef: Int
        get() = if (this.isFriend) 2 else if (boolValue(followed) || boolValue(beFollowed)) 1 else 0

    /**
     * 根据当前状态返回自己应该展示的头像
     */
    val imageryHeadImg: String?
        get() {
            // The current user is read on each get. If there is no current user and uuid is null,
            // null == null holds, so the first branch treats this record as the user's own.
            val currentUser = UserManager.instance.currentUser()
            return if (uuid == currentUser?.id) { //自己页面
                openHeadImg ?: headImg
            } else if (boolValue(followed)) {//已关注
                // Own and followed profiles show the public avatar. The elvis operator only falls
                // back to headImg when openHeadImg is null, not when it is empty.
                openHeadImg ?: headImg
            } else {//未关注
                // Unfollowed profiles prefer the hidden avatar. Here an empty string also falls
                // back to headImg, unlike the elvis checks above.
                if (hideHeadImg.isNullOrEmpty()) headImg else hideHeadImg
            }
        }

    // Follows the same three cases as imageryHeadImg, for the frame image. The own-profile branch
    // returns upperImg with no fallback, while the followed branch falls back to hideUpperImg when
    // upperImg is null.
    val imageryUpperImg: String?
        get() {
            val currentUser = UserManager.instance.currentUser()
            return if (uuid == currentUser?.id) {
                upperImg
            } else if (boolValue(followed)) {
                upperImg ?: hideUpperImg
            } else {
                if (hideUpperImg.isNullOrEmpty()) upperImg else hideUpperImg
            }
        }

    // Maps the UserData contract onto this record's token field.
    override val validToken: String?
        get() = token

    // The UserData id is the uuid, so the self check in the image getters compares uuid with uuid.
    override val id: String?
        get() = uuid

    /**
     * 是否封禁
     */
    fun isForbidden(): Boolean {
        // Only status 1 counts as not banned. Any other value, null included, returns true.
        return status != 1
    }

    /**
     * 是否禁言
     */
    val isForbiddenPublish: Boolean
        get() = (publishForbidEndDateTs ?: 0L) > System.currentTimeMillis()

    /**
     * 是否禁评
     */
    val isForbiddenComment: Boolean
        get() = (commentForbidEndDateTs ?: 0L) > System.currentTimeMillis()

    /**
     * 是否私信禁言
     */
    val isForbiddenLetter: Boolean
        get() = (letterForbidEndDateTs ?: 0L) > System.currentTimeMillis()

    /**
     * 当前是否登陆禁止
     */
    val isForbiddenLogin: Boolean
        get() = (loginForbidEndDateTs ?: 0L) > System.currentTimeMillis()

    // Picks the time shown for a follow event. beFollowedTime wins when it is positive; both
    // fields default to 0, so a record with neither set yields 0.
    val notifyTime: Long
        get() = if (beFollowedTime <= 0) {
            followTime
        } else {
            beFollowedTime
        }

    // Both directions must pass boolValue. followRef relies on this to report 2 before it checks
    // either flag alone.
    val isFriend: Boolean
        get() = boolValue(followed) && boolValue(beFollowed)

    // Null when bgMaterial, its list, or the list's first element is missing, or when the list is
    // empty.
    val backgroundElement: ImageryElementBean?
        get() = bgMaterial?.list?.firstOrNull()

    /**
     * 用于差分
     */
    override val diffCopy: UserData
        get() = copy()

    // A null checkMember counts as not a member.
    val isVip: Boolean
        get() = checkMember == true

    // Only the value 2 is female here. The default 0 and null give false.
    val isFemale: Boolean
        get() = sex == 2

    /**群组拥有者权限*/
    val groupOwnerAuth: Boolean
        get() = groupOwnerSeniorRole == 1 || groupOwnerRole == 1 || (groupOwnerPower ?: 0) > 0

    /**群组拥有者或管理员权限
     * 群主，岛主，管理员
     * */
    val hostStoreAuth: Boolean
        get() = groupOwnerAuth
                || groupAdminRole == 1
                || islandAdmin == 1
                || islandAdmin == 2

    // Any value other than 1, including null and the default 0, is shown as "女". A user with sex 0
    // therefore has isFemale false but sexName "女".
    val sexName: String
        get() = if ((this.sex == null || this.sex != 1)) {
            "女"
        } else {
            "男"
        }
}

/**
 * Gives latestMsgContent when it is non-null. Otherwise it gives "·" plus a star sign from
 * birthday, or "" when birthday is null or too short.
 */
fun UserInfoBean.moodDesc(): String {
    return latestMsgContent ?: birthday?.let {
        // 生日不足 "MM-dd" 长度时不显示星座
        if (it.length < 5) {
            // Returning "" from let keeps the result non-null, so a short birthday yields ""
            // rather than "·".
            return@let ""
        }
        // Reads the last five characters as MM-dd and packs them as month*100+day. For example,
        // "1990-03-15" gives "03-15", then 3*100+15 = 315.
        val day = it.substring(it.length - 5).run {
            // TODO 到底哪个版本的星座骗局的时间定义是对的?
            substring(0, 2).toIntSafely() * 100 + substring(3).toIntSafely()
        }.run {
            // Values below 120 or above 1221 fall in the Capricorn span around the new year. For
            // example, "01-05" gives 105 and "12-25" gives 1225, and both are Capricorn.
            // return@run exits only this inner run block.
            if (this !in 120..1221) {
                return@run "摩羯座"
            }
            when {
                // The bounds rise and the first match wins, and each bound is the first day of the
                // next sign. For example, 315 fails < 219 and passes < 321, giving Pisces, while
                // 1130 passes none and gives Sagittarius.
                this < 219 -> "水瓶座"
                this < 321 -> "双鱼座"
                this < 420 -> "白羊座"
                this < 521 -> "金牛座"
                this < 622 -> "双子座"
                this < 723 -> "巨蟹座"
                this < 823 -> "狮子座"
                this < 923 -> "处女座"
                this < 1024 -> "天秤座"
                this < 1123 -> "天蝎座"
                else -> "射手座"
            }
        }
        "·${day}"
    } ?: ""
}
