/*
 * Picks welcome notices out of incoming IM messages for the fragment's current group. When a
 * custom message's JSON carries a welcome body with action 1, it passes that body to the fragment
 * on the main thread and marks the group's welcome as read. Every path returns false.
 */
package com.quanetia.xindao.tpisland.chat

import androidx.lifecycle.lifecycleScope
import app.fragment.ChatStateListener
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GroupWelcomeListener(val frag: TpDanmakuFrag) : ChatStateListener() {

    override fun onNewMessage(msg: V2TIMMessage?): Boolean {
        // A null message has a null groupID, so it passes this check only when the current group
        // id is also null. It then fails the element-type check.
        if (msg?.groupID != frag.vm.groupInfo().value?.groupId) {
            return false
        }
        if (msg?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            if (msg.customElem?.data == null) {
                return false
            }
            val customBody = GsonHelper.fromJson(
                msg.customElem.data?.decodeToString(),
                IMMessageDataCustomBean::class.java
            ) ?: return false
            if (customBody.xindaoCustom?.groupWelcomeBody == null) {
                // 解析失败或者不是欢迎消息
                return false
            }

            if (customBody.xindaoCustom?.groupWelcomeBody?.action == 1) {
                // 添加Welcome消息
                frag.lifecycleScope.launch {
                    // Because of this suspension, markWelcomeRead below runs before the fragment
                    // callback.
                    delay(10)
                    withContext(Dispatchers.Main) {
                        frag.onReceiveWelcomeMessage(customBody.xindaoCustom?.groupWelcomeBody!!)
                    }
                }
                // If the group info has been cleared by now, an empty id is passed.
                val groupId = frag.vm.groupInfo().value?.groupId ?: ""
                ChatRouter.markWelcomeRead(groupId)
            }
        }

        return false
    }
}
