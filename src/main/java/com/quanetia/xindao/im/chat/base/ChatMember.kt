package com.quanetia.xindao.im.chat.base

import androidx.annotation.Keep
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.quanetia.xindao.entity.challenge.UserChallengeInfo

/**
 * A member of a group chat as the chat screens show it: the backend's profile of the member
 * (names, pictures, age, the apply text) merged with the IM's member info (id, role).
 */
@Keep
class ChatMember {
    var userId: String? = null
    var uuid: String? = null
    var account: String? = null
    var nickName: String? = null
    var realName: String? = null
    var avatar: String? = null
    var anonymous: Int? = null
    var hideHeadImg: String? = null
    var openHeadImg: String? = null
    var hideUpperImg: String? = null
    var upperImg: String? = null
    var ownerCount: Int? = null
    var groupOwnerAuth: Boolean? = null
    var sex: Int? = null
    var age: String? = null
    var applyContent: String? = null
    var bizVersion: Int = 0
    var topTitle: Int = 0
    var checkMember: Boolean = false
    var followed: Int = -1
    var islandAdmin: Int? = null
    var userChallenge: UserChallengeInfo? = null
    var isOfficial: Boolean = false
    var userType: Int = 0

    /** The IM role: 200 member, 300 admin, 400 owner. */
    var role: Int? = null
    var isOnline: Boolean = false

    /** The member's room flags: 1 while an admin of the room, 1 while muted. */
    var adminFlag: Int = 0
    var muteFlag: Int = 0

    /** The name the chat shows. */
    val name: String? get() = nickName

    /** 1 while the member shows their real identity (anonymous 2, as the room's open mode reads it). */
    val realState: Int get() = if (anonymous == 2) 1 else 0

    /** [sex] as the member cards read it: 1 male, 2 female. */
    val gender: Int? get() = sex

    fun ageText(): String? = age

    /** An anonymous member (anonymous 1) shows no sex or age. */
    fun isProfileHidden() = anonymous == 1

    val isOwner get() = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER

    val isAdmin get() = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN

    /** A checking account: left out of the member lists. */
    fun isHidden() = checkMember

    /** The owner leads the member list, the admins follow. */
    fun isTop() = isOwner

    fun isPinned() = isAdmin

    /**
     * Takes the IM's id, name, face and role of [info]; with [keepProfile] a name or face already
     * set stays. A non-null [local] (the signed-in user's own profile) then gives its pictures.
     */
    fun updateFrom(info: V2TIMGroupMemberFullInfo, local: ChatMember?, keepProfile: Boolean = false): ChatMember {
        userId = info.userID
        if (!keepProfile || nickName == null) nickName = info.nameCard?.takeIf { it.isNotEmpty() } ?: info.nickName
        if (!keepProfile || avatar == null) avatar = info.faceUrl
        role = info.role
        local?.let {
            userId = it.userId ?: userId
            hideHeadImg = it.hideHeadImg
            hideUpperImg = it.hideUpperImg
            upperImg = it.upperImg
        }
        return this
    }
}
