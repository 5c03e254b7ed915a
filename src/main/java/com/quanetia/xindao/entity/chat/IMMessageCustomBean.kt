package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep
import com.quanetia.xindao.entity.group.GroupBlackboardBean

/**
 * The app's own IM message: its type, its text, and the body that fits the type (a shared post
 * or content, a like, a role change, a pray comment, a music event, a rollback, a blackboard
 * change, a welcome, a join application, a sail event, a sail box removal, a talk-seat change,
 * a silent entry, a topic change, a membership reward, a host audit result, a medal event).
 */
@Keep
data class IMMessageCustomBean(
    val type: Int? = null,
    val content: String? = null,
    val postContentBean: IMGroupContentShareBean? = null,
    val multiContentBean: IMGroupContentShareBean? = null,
    val shareContent: IMGroupContentShareBean? = null,
    val likeMsgBody: LikeMsgBody? = null,
    val groupChangeIdentityBody: IMGroupRoleChangedBean? = null,
    val prayCommentBody: IMPrayCommentBean? = null,
    val musicEventBody: IMMusicEventBean? = null,
    val musicBarrageEventBody: MusicBarrageEventBody? = null,
    val rollbackMsgBody: RollbackMsgBody? = null,
    val blackBoardBody: GroupBlackboardBean? = null,
    val groupWelcomeBody: GroupWelcomeBody? = null,
    val groupIslandApplyBody: GroupIslandApplyBody? = null,
    val sailEventBody: IMSailEventBean? = null,
    val storyRecommendBody: StoryRecommendBodyBean? = null,
    val sailMsgBoxRemove: SailMsgBoxRemoveBody? = null,
    val talkBody: IMMessageCustomTalkBean? = null,
    val silentEntryBody: IMMessageSilentEntryBean? = null,
    val groupThemeChangeBody: IMGroupTopicChangeBean? = null,
    val memberRewardBody: ImVipRewardBody? = null,
    val hostAuditResultBody: IMHostApplyBody? = null,
    val medalEventBody: MedalEventBody? = null,
    val buddyMsgBody: com.quanetia.xindao.entity.user.BuddyMessageBean? = null,
) {
    fun isSilentEntryMsg() = silentEntryBody != null

    fun isTopicEvent() = groupThemeChangeBody != null
}

/** Which message (by its sequence) was taken back. */
@Keep
data class RollbackMsgBody(@JvmField val msgSeq: Long? = null) {
    fun getMsgSeq(): Long? = msgSeq
}

/** A welcome to the group (action 1 to show it). */
@Keep
data class GroupWelcomeBody(
    val action: Int? = null,
    val uuid: String? = null,
    val nickName: String? = null,
    val content: String? = null,
)

/** A join application to a group island (action 1 with its text). */
@Keep
data class GroupIslandApplyBody(
    val action: Int? = null,
    val nickName: String? = null,
    val content: String? = null,
)

/** The sail conversation with this user leaves the message box. */
@Keep
data class SailMsgBoxRemoveBody(
    val uuid: String? = null,
)

/** The result of a host (唤鲸者) audit: action 1 passed, otherwise rejected. */
@Keep
data class IMHostApplyBody(
    val action: Int? = null,
)

/** A medal event (action 1 gained, 3 changed) for the medal with this id, at lastTime. */
@Keep
data class MedalEventBody(
    val id: String? = null,
    val action: Int? = null,
    val lastTime: Long? = null,
)
