/*
 * Callback contract through which chat code hands a listener group data, group load results,
 * refresh requests, name changes and incoming messages.
 */
package com.quanetia.xindao.im.chat.base

import com.quanetia.xindao.entity.chat.IMGroupTopicChangeBean
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.quanetia.xindao.entity.chat.IMMessageSilentEntryBean
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 聊天相关回调接口
 */
interface ImChatCallback {
    fun onGroupBrief(group: GroupBriefBean?)

    /**
     * Receives the whole ChatGroupComponent, while onGroupBrief above receives only a nullable
     * GroupBriefBean.
     */
    fun onGroupChanged(group: ChatGroupComponent)
    fun onGroupLoaded(success: Boolean?)

    fun onRefresh()
    /**
     * Carries the unparsed Tencent IM SDK message, unlike the typed beans of the later callbacks.
     */
    fun onRawMessage(msg: V2TIMMessage)
    fun onNameChanged(newName: String?)
    fun onCustomMessage(msg: IMMessageCustomTalkBean)
    fun onSilentEntry(msg: IMMessageSilentEntryBean)
    fun onTopicChanged(msg: IMGroupTopicChangeBean)

}
