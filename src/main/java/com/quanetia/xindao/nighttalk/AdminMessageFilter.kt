/*
 * Passes custom-type chat messages from the "nightTalkAdmin" sender to DanmakuFrag.onAdminMessage,
 * only while the fragment is attached; every path returns false.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import app.fragment.ChatStateListener

class AdminMessageFilter(private val frag: DanmakuFrag) : ChatStateListener() {
    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        if (!frag.isAdded) {
            return false
        }

        val sender = message?.userID
        if (sender.isNullOrEmpty() || sender != "nightTalkAdmin") {
            return false
        }

        if (message != null && message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // A null bean from getCustomBean means nothing is dispatched.
            ChatMessageUtils.getCustomBean(message)?.apply {
                DanmakuFrag.onAdminMessage(frag,this)
            }
        }
        return false
    }
}
