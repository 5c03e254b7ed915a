/*
 * Maps IM SDK conversations, server conversation details, island chat groups and user eggs into
 * SailConversationBean and SailDetailBean, so that every conversation row has the same shape.
 * fromV2TIMConversation builds a row from an IM conversation and its last message, then attaches
 * the server detail cached as JSON in cvsCache. buildConversation goes the other way: it builds a
 * row from a server detail, using getConversationKey for the id. It keeps the older row's
 * last-message fields unless the server's time is strictly newer. mergeConversations applies the
 * same newer-wins rule to an existing row, which it updates in place.
 */
package com.quanetia.xindao.sail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.entity.sail.SailCvsDetailBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMMessage
import org.kodein.di.instance

/**
 * Resolved from Kodein under the tag "sail_cvs_list"; keys are bean ids (group id or user id) and
 * values are SailDetailBean JSON, parsed per lookup below.
 */
val cvsCache by getAppKodein().instance<Store<Map<String, String>>>("sail_cvs_list")

/**
 * 服务端，本地 以及 ImConversation 会话数据 之间统一格式重组后的会话数据
 */
fun V2TIMConversation?.fromV2TIMConversation(): SailConversationBean? {
    // Null receivers and conversation types other than C2C and group produce no row.
    val conversation = this ?: return null
    if (conversation.type != V2TIMConversation.V2TIM_C2C && conversation.type != V2TIMConversation.V2TIM_GROUP) {
        return null
    }
    val bean = SailConversationBean().apply {
        type = conversation.type
    }
    val isGroup = conversation.type == V2TIMConversation.V2TIM_GROUP
    val lastMessage = conversation.lastMessage
    bean.apply {
        if (lastMessage == null) {
            // With no last message the time is set to year 0001, far earlier than any real time,
            // so the strict comparisons in buildConversation and mergeConversations let any real
            // time replace it; return@apply leaves only this block, so id, unread and sailInfo are
            // still filled.
            lastMessageTime = DateTimeUtils.parseDateTimeMillis("0001-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss")
            nickname = null
            this.lastMessage = null
            return@apply
        }
        lastMessageTime = lastMessage.timestamp
        when (lastMessage.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                // The sender name is kept only for messages carrying a groupID; one-to-one text
                // shows no name.
                nickname = lastMessage.nickName.takeIf { lastMessage.groupID.isNullOrEmpty().not() }
                this.lastMessage = lastMessage.textElem?.text
                // A locally revoked message replaces its text with the revoked notice regardless
                // of content.
                if (lastMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                    nickname = null
                    this.lastMessage = "[这条消息被撤回了]"
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val customElem = lastMessage.customElem
                val customData = customElem?.data?.let { String(it) }
                // The payload bytes are decoded to a string and parsed; if parsing gives null,
                // every branch below is skipped and the final fallback runs.
                val dataCustomBean: IMMessageDataCustomBean? = GsonHelper.fromJson(customData, IMMessageDataCustomBean::class.java)
                val xindaoCustom = dataCustomBean?.xindaoCustom

                // The elvis chain sets priority: sail event, then share content, then group
                // application, then fallback; each let block ends in an assignment, so it yields
                // Unit and stops the chain.
                xindaoCustom?.sailEventBody?.let {
                    // 远航事件
                    nickname = null
                    // Action 7 has a fixed label; other actions show the content in brackets, or
                    // null when the content is empty.
                    this.lastMessage = when(it.action) {
                        7 -> "[远航中出现了奇遇]"
                        else -> "[${xindaoCustom.content}]".takeUnless { xindaoCustom.content.isNullOrEmpty() }
                    }
                } ?: xindaoCustom?.shareContent?.let {
                    nickname = lastMessage.nickName
                    // Content types 1 to 4 get their own labels; any other value shows the update
                    // prompt.
                    this.lastMessage = when(it.contentType) {
                        1 -> "[帖子]"
                        2 -> "[每日心阅]"
                        3 -> "[预约浮岛]"
                        4 -> "[打卡日记]"
                        else -> "[新功能信息，更新心岛可见]"
                    }
                } ?: xindaoCustom?.groupIslandApplyBody?.let {
                    // 交流群加入申请
                    nickname = xindaoCustom.groupIslandApplyBody?.nickName
                    this.lastMessage = when (it.action) {
                        1 -> xindaoCustom.groupIslandApplyBody?.content
                        else -> "[新功能信息，更新心岛可见]"
                    }
                } ?: {
                    nickname = null
                    this.lastMessage = "[${xindaoCustom?.content}]".takeUnless { xindaoCustom?.content.isNullOrEmpty() }
                        ?: "[新功能信息，更新心岛可见]"
                }()
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> {
                val groupTipsElem = lastMessage.groupTipsElem
                when(groupTipsElem?.type) {
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE -> {
                        nickname = null
                        this.lastMessage = "[新岛友加入了交流群]"
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED -> {
                        nickname = null
                        // Leave and kick tips name only the first member in memberList.
                        val userName = groupTipsElem.memberList?.firstOrNull()?.nickName
                        this.lastMessage = "[$userName 离开了交流群]"
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN -> {
                        nickname = null
                        val userName = groupTipsElem.memberList?.firstOrNull()?.nickName
                        this.lastMessage = "[$userName 成为了守护者]"
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE -> {
                        // Only the first change entry's muteTime is read: above 0 means muted,
                        // otherwise unmuted; the name comes from the last member, empty when
                        // absent. With no entries, nickname and lastMessage are left unset.
                        val memNumUpdate = groupTipsElem.memberChangeInfoList
                        if (memNumUpdate.size > 0) {
                            val time = memNumUpdate[0].muteTime
                            val userName = groupTipsElem.memberList?.lastOrNull()?.nickName ?: ""
                            if (time > 0) {
                                nickname = null
                                this.lastMessage = "[${userName}被暂时禁言]"
                            } else {
                                nickname = null
                                this.lastMessage = "[${userName}已解除禁言]"
                            }
                        }
                    }
                    else -> {
                        nickname = null
                        this.lastMessage = null
                    }
                }
            }
            else -> {
                nickname = null
                this.lastMessage = "[新功能信息，更新心岛可见]"
            }
        }
    }
    if (isGroup) {
        bean.id = conversation.groupID
        bean.groupType = conversation.groupType
    } else {
        bean.id = conversation.userID
    }
    // 接收消息但不提醒
    bean.silentMsg = conversation.recvOpt == 2
    bean.conversationId = conversation.conversationID
    // AVChatRoom 不需要未读数
    if (conversation.groupType != "AVChatRoom") {
        bean.unRead = conversation.unreadCount
    }
    if (bean.sailInfo == null) {
        // The lookup uses bean.id, so it must follow the id assignment above; malformed JSON
        // yields a null sailInfo instead of throwing.
        bean.sailInfo = cvsCache.value?.get(bean.id)?.let {
            try {
                GsonHelper.getGson().fromJson(it, SailDetailBean::class.java)
            } catch (e: Exception) {
                null
            }
        }?.apply {
            // Groups take the detail's name; one-to-one rows take the nickname of the member other
            // than the current user, or an empty string.
            bean.name = if (this.isGroup) this.name else { "${otherUser(getUserInfo()?.id ?: "")?.nickName ?: ""}" }
        }
    }
    return bean
}

/**
 * An island chat group becomes a type 3 detail with showType 4, with sceneId carried in notice; a
 * null receiver gives an empty id and null fields.
 */
fun IslandChatGroupBean?.fromIslandChatGroup(): SailDetailBean {
    return SailDetailBean(
        id = this?.id ?: "",
        type = 3,
        name = this?.name,
        owner = "",
        showType = 4,
        notice = this?.sceneId,
        groupId = this?.groupId,
        icon = this?.icon
    )
}

fun SailDetailBean?.buildConversation(old: SailConversationBean?): SailConversationBean? {
    this ?: return null
    val bean = SailConversationBean()
    // Lazy, so the other-member lookup runs only when a one-to-one name is actually needed.
    val otherMember: Lazy<SailMemberBean?> = lazy {
        otherUser(getUserInfo()?.id ?: "")
    }
    val key = getConversationKey()
    // The prefixes follow the IM SDK's conversation ID format, so these ids can match
    // conversations built from V2TIMConversation.
    bean.conversationId = if (isGroup) "group_${key}" else "c2c_${key}"
    bean.id = key
    bean.name = when {
        // Application details are checked before isGroup, so they get the fixed label even if they
        // also count as groups.
        isApply -> "交流群加入申请"
        isGroup -> name
        else -> otherMember.value?.nickName
    }
    bean.icon = icon
    bean.sailInfo = this
    bean.type = if (isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
    // lastChatTime is in milliseconds and is divided to seconds: 5000 becomes 5, which replaces an
    // old row at 4 but not one at 5, since ties keep the old fields.
    val time = (lastChatTime?.div(1000)) ?: 0
    if (time > (old?.lastMessageTime ?: 0)) {
        bean.lastMessageTime = lastChatTime?.div(1000)
        bean.lastMessage = lastChatRecord
        bean.nickname = nickName
    } else {
        bean.lastMessageTime = old?.lastMessageTime
        bean.lastMessage = old?.lastMessage
        bean.nickname = old?.nickname
    }
    return bean
}

/**
 * Type 1 uses the other user's uuid, types 2 and 3 the group id, type 4 a fixed key, type 5 "egg"
 * plus id (id "12" gives "egg12"), and any other type gives null.
 */
fun SailDetailBean?.getConversationKey(): String? {
    this ?: return null
    return when(type) {
        1 -> {
            otherUser(getUserInfo()?.id ?: "")?.uuid
        }
        2, 3 -> {
            groupId
        }
        4 -> {
            "notificationAdmin"
        }
        5 -> {
            "egg${id}"
        }
        else -> {
            null
        }
    }
}

/**
 * Entries that convert to null are dropped; a null list returns null and an empty list returns an
 * empty list.
 */
fun List<SailCvsDetailBean>?.toSailDetailList(): List<SailDetailBean>? {
    this ?: return null
    val list = mutableListOf<SailDetailBean>()
    forEach {
        val detail = it.toSailDetail()
        if (detail != null) {
            list.add(detail)
        }
    }
    return list
}

fun SailCvsDetailBean?.toSailDetail(): SailDetailBean? {
    this ?: return null
    // The nested group or apply bean itself is modified, with its type set to 3 or 4; any other
    // type returns sail unchanged.
    return when(type) {
        1 -> {
            group?.apply {
                this.type = 3
            }
        }
        3 -> {
            apply?.apply {
                this.type = 4
            }
        }
        else -> {
            sail
        }
    }
}

fun UserEggDetailBean?.fromUserEgg(): SailDetailBean? {
    this ?: return null
    // Type 5 makes getConversationKey produce "egg" plus userEggId; the replace removes literal
    // backslash-n sequences, not real line breaks.
    return SailDetailBean(
        id = userEggId ?: "",
        type = 5,
        name = this.name,
        owner = purchaseUser?.uuid ?: "",
        showType = 2,
        lastChatRecord = recordContent?.replace("\\n", ""),
        lastChatTime = recordDateTimestamp,
        originEgg = this
    )
}

fun SailConversationBean?.mergeConversations(old: SailConversationBean?): SailDetailBean {
    val newTime = this?.lastMessageTime ?: 0
    val oldTime = old?.lastMessageTime ?: 0
    // old is updated in place only when the receiver is strictly newer; unRead is copied only when
    // non-null.
    if (newTime > oldTime) {
        old?.nickname = this?.nickname
        old?.lastMessage = this?.lastMessage
        old?.lastMessageTime = this?.lastMessageTime
        this?.unRead?.let { old?.unRead = this.unRead }
    }
    // The result is always type 4, so getConversationKey gives "notificationAdmin" for it whatever
    // id is chosen here.
    return SailDetailBean(
        id = this?.sailInfo?.id ?: this?.id ?: "notificationAdmin",
        type = 4,
        name = this?.sailInfo?.name,
        owner = "",
        showType = 0,
        nickName = this?.sailInfo?.nickName,
        lastChatRecord = this?.sailInfo?.lastChatRecord,
        lastChatTime = this?.sailInfo?.lastChatTime,
        icon = this?.sailInfo?.icon,
        groupId = this?.sailInfo?.groupId
    )
}
