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

    override val title: String? get() = groupName

    var notification: String? = null

    var sceneId: String? = null

    var isPublic: Boolean = false

    /** The island's scene state: 2 while it sails to another scene. */
    var status: Int? = null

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
