/*
 * Removes a one-to-one conversation through the fragment's presenter when a custom message of type
 * 32 carries a uuid. It returns false while ViewClickBinder.isReady(frag) is false, and for
 * non-custom, unparsable or other-typed messages. Any type-32 message returns true, with or
 * without a uuid.
 */
package com.quanetia.xindao.sail.conversation

import app.fragment.ChatStateListener
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.tencent.imsdk.v2.V2TIMMessage

internal class SailMsgBoxRemoveFilter(private val frag: HomeCvsFrag) : ChatStateListener() {

    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        if (!ViewClickBinder.isReady(frag)) {
            return false
        }
        if (message == null || message.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return false
        }

        val customBytes = message.customElem?.data ?: return false
        // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8 before JSON parsing.
        val customBean =
            GsonHelper.fromJson(String(customBytes), IMMessageDataCustomBean::class.java)
        val type = customBean?.xindaoCustom?.type
        if (customBean == null || customBean.xindaoCustom == null
            || type == null || type != 32) {
            return false
        }
        // Conversation ids of one-to-one chats carry the "c2c_" prefix
        customBean.xindaoCustom?.sailMsgBoxRemove?.uuid?.let {
            HomeCvsFrag.presenterOf(frag).removeConversation("c2c_$it", "", false)
        }
        return true
    }
}
