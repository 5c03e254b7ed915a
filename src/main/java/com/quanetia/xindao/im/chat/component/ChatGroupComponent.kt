package com.quanetia.xindao.im.chat.component

import app.message.ChatInfo
import com.quanetia.xindao.im.chat.base.ChatMember
import com.tencent.imsdk.v2.V2TIMGroupInfoResult

/**
 * The open chat when it is a group: the chat's id is the group's id, with the group's name,
 * notice, scene and members as the IM and the backend report them.
 */
open class ChatGroupComponent : ChatInfo() {

    var groupId: String?
        get() = chatId
        set(value) {
            chatId = value
        }

    var groupName: String? = null

    /** The island's title as its combo value names it, else the group's name. */
    override var title: String? = null
        get() = field ?: groupName

    /** From the combo value: the member limit, the countdown's start and its length. */
    var memberLimit: Int = 1
    var timestamp: Long? = null
    var maxCount: Int? = null

    var notification: String? = null

    var sceneId: String? = null

    var isPublic: Boolean = false

    /** The island's scene state: 2 while it sails to another scene. */
    var status: Int? = null

    /** The group's id under the name the scene pages read. */
    val id: String? get() = groupId

    /**
     * When the group's scenes started turning (seconds of server time, or [timeMillis] in ms), and
     * the special scene state it holds while [status] is 2.
     */
    var time: Long? = null
    var timeMillis: Long? = null
    var envType: String? = null

    var members: MutableMap<String, ChatMember>? = null

    /** Takes the group's id, name, notice and type from the IM's answer. */
    fun updateFrom(result: V2TIMGroupInfoResult) {
        val info = result.groupInfo ?: return
        groupId = info.groupID
        groupName = info.groupName
        notification = info.notification
        groupType = info.groupType
    }
}
