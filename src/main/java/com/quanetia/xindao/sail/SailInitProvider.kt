package com.quanetia.xindao.sail

import app.fragment.ChatStateListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.im.chat.ImConfigHolder
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.event.ImEvent
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The sail area's start-up (/sail/init): hands each voyage event that arrives over IM to
 * [SailEventHandler] and the voyage screen's event (ImEvent.sailEvent), leaving the message to the
 * other listeners.
 */
@Route(path = "/sail/init")
class SailInitProvider : InitProvider() {

    private val msgListener = object : ChatStateListener() {
        override fun onNewMessage(message: V2TIMMessage?): Boolean {
            ChatMessageUtils.getCustomBean(message)?.sailEventBody?.let {
                SailEventHandler(it)
                ImEvent.sailEvent().post(it)
            }
            return false
        }
    }

    override fun onCreate() {
        ImConfigHolder.addMsgListener(msgListener)
    }
}
