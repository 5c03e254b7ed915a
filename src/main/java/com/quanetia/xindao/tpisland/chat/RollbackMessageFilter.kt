/*
 * Watches incoming IM messages for the group shown in the fragment. When a custom message's JSON
 * payload has xindaoCustom type 35, it asks the view model's provider to roll back the message
 * with the carried msgSeq.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.tencent.imsdk.v2.V2TIMMessage
import app.fragment.ChatStateListener

class RollbackMessageFilter(private val frag: TpGroupChatFrag) : ChatStateListener() {

    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        val groupId = message?.groupID
        // A message whose group ID differs from the shown chat's groupId is ignored.
        if (groupId != frag.viewModel.chatInfo.value?.groupId) return false
        if (message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customElem = message.customElem
            if (customElem == null || customElem.data == null) return false
            // decodeToString reads the payload bytes as UTF-8 before Gson parses them.
            val bean = GsonHelper.fromJson(customElem.data?.decodeToString(), IMMessageDataCustomBean::class.java)
            // custom type 35 carries a rollback body
            if (bean?.xindaoCustom?.type == 35) {
                val rollbackMsgBody = bean.xindaoCustom?.rollbackMsgBody ?: return false
                frag.viewModel.provider.rollbackMessage(rollbackMsgBody.msgSeq)
            }
        }
        // Every path returns false, including after a rollback.
        return false
    }
}
