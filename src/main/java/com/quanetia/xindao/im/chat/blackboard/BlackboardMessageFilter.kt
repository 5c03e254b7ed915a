/*
 * Watches incoming IM messages that belong to the group currently shown in the fragment. A custom
 * message whose JSON payload has type 23 is reported as handled. When that message also carries a
 * blackboard body, the view model reloads the blackboard. Every other message returns false.
 */
package com.quanetia.xindao.im.chat.blackboard

import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.tencent.imsdk.v2.V2TIMMessage
import app.fragment.ChatStateListener

/**
 * 黑板消息过滤
 */
class BlackboardMessageFilter(private val frag: ShowBlackboardFrag) : ChatStateListener() {

    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        val groupId: String? = message?.groupID
        // 过滤非群聊,非当前群聊信息
        if (groupId != frag.viewModel.groupBaseInfo?.groupId) return false

        var blackboardMessage = false

        if (message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // 过滤IM对应的黑板更新信息
            val customElem = message.customElem
            if (customElem == null || customElem.data == null) {
                return blackboardMessage
            }

            // The payload bytes are decoded as UTF-8 before Gson parses them; a null parse result
            // fails the type check below.
            val data = customElem.data?.decodeToString()
            val messageBean =
                GsonHelper.fromJson(data, IMMessageDataCustomBean::class.java)
            if (messageBean?.xindaoCustom?.type == 23) {
                // 这里接收到需要通知页面执行刷新
                if (messageBean?.xindaoCustom?.blackBoardBody != null) {
                    frag.viewModel.refreshBlackboard()
                }
                // This is set even when there is no body, so every type-23 message counts as
                // handled whether or not a refresh ran.
                blackboardMessage = true
            }
        }

        return blackboardMessage
    }
}
