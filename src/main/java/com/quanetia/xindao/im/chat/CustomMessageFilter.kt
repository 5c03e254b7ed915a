/*
 * Filters incoming IM messages for the fragment's current group, parses custom payloads as JSON
 * and routes them by custom type. Role-change, pray-comment and music-event bodies go to the view
 * model, and a rollback body sets its message sequence.
 */
package com.quanetia.xindao.im.chat

import app.fragment.ChatStateListener
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.tencent.imsdk.v2.V2TIMMessage

internal class CustomMessageFilter(private val frag: GroupChatFrag) : ChatStateListener() {
    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        if (message?.groupID != frag.viewModel.groupInfo?.groupId) {
            return false
        }
        if (message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customBytes = message.customElem?.data ?: return false
            // The payload bytes are decoded as UTF-8. If parsing yields null, the type is null and
            // the else branch returns false.
            with(GsonHelper.fromJson(customBytes.decodeToString(), IMMessageDataCustomBean::class.java)) {
                when (this?.xindaoCustom?.type) {
                    // Types 16, 19 and 21 return true even when their body is null. Type 16 then
                    // skips the view model call, while 19 and 21 pass the null on.
                    16 -> {
                        this?.xindaoCustom?.groupChangeIdentityBody?.run {
                            frag.viewModel.handleRoleChange(this)
                        }
                        return true
                    }
                    19 -> {
                        frag.viewModel.run {
                            updatePrayComment(this@with?.xindaoCustom?.prayCommentBody)
                        }
                        return true
                    }
                    21 -> {
                        frag.viewModel.run {
                            updateMusicEvent(this@with?.xindaoCustom?.musicEventBody)
                        }
                        return true
                    }
                    35 -> {
                        // Type 35 with no rollback body returns false. With a body, it stores the
                        // sequence and still reaches the final return false.
                        val rollbackMsgBody = this?.xindaoCustom?.rollbackMsgBody ?: return false
                        frag.viewModel.rollbackMsgSeq = rollbackMsgBody.getMsgSeq()
                    }
                    else -> return false
                }
            }
        }
        return false
    }
}
