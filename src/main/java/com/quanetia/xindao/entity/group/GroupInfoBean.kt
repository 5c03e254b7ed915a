package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A floating island's group: its id, members, mood tag, scene (id and name), title and name, type,
 * status (1 live, -1 gone), chat type (2 voice), voice server mode, anonymity, when it starts and
 * was made, how many joined, and the members' avatars.
 */
@Keep
data class GroupInfoBean(
    var groupId: String? = null,
    var memberList: List<UserInfoBean>? = null,
    var moodTag: MoodTagBean? = null,
    var sceneId: String? = null,
    var sceneName: String? = null,
    var title: String? = null,
    var type: Int? = null,
    var status: Int = 0,
    var chatType: Int = 1,
    var groupTime: Long = 0,
    var contentTag: String? = null,
    var name: String? = null,
    var serverMode: Int? = null,
    var anonymous: Int? = null,
    var startDate: Long? = null,
    var memberCount: Int = 0,
    var joinedAmount: Int = 0,
    var avatarList: List<String>? = null,
    /** The egg that hosts the island, and the host's upper-body picture. */
    var eggVO: GroupEggVO? = null,
    var upperImg: String? = null,
    /** The uuid of the user who reserved (owns) the island. */
    var ownerUUid: String? = null,
    /** The owner's hidden (anonymous) avatar, and the island's share page. */
    var ownerHideHeadImg: String? = null,
    var shareUrl: String? = null,
    /** The blackboard's pictures and whether they show. */
    var blackboardVO: GroupBlackboardStatBean? = null,
    /** The owner as a list card shows them (imagery, nickname). */
    var user: UserInfoBean? = null,
) {
    fun getAvatarByIdx(idx: Int): String? = avatarList?.getOrNull(idx)
}

/** The egg of an island: its picture and its animated (PAG) picture. */
@Keep
data class GroupEggVO(
    val eggId: String? = null,
    val ppImg: String? = null,
    val ppImgDynamic: String? = null
)
