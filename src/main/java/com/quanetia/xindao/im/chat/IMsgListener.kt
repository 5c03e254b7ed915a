package com.quanetia.xindao.im.chat

import com.quanetia.xindao.entity.chat.AbsChatMessageBean
import com.quanetia.xindao.entity.chat.IMMessageBean

/**
 * A listener of the app's custom IM messages (see [ChatConfigManager.addMsgListener]): a message that
 * passes [msgFilter] is handed to [onReceiverChatMessage], and true claims it.
 */
interface IMsgListener {

    fun onMsgFail(content: String): Boolean

    suspend fun msgFilter(message: IMMessageBean): Boolean

    suspend fun onReceiverChatMessage(msg: AbsChatMessageBean): Boolean
}
