/*
 * Invoking the action first gives the optional listener the chat manager's data source, then sets
 * the message's send status to 3 and adds it to that source.
 */
package com.quanetia.xindao.im.chat.base

import app.fragment.ResultListener
import app.message.MessageInfo

/**
 * 消息发送成功同步回调Action
 */
class SyncOnSuccessAction(
    private val listener: ResultListener?,
    private val chatManager: ChatManager,
    private val messageInfo: MessageInfo
) : () -> Unit {
    override fun invoke() = runSync()

    private fun runSync() {
        listener?.onSuccess(chatManager.dataSource)
        messageInfo.sendStatus = 3
        // Throws if dataSource is null, and by then the listener has already been called.
        chatManager.dataSource!!.addMessage(messageInfo)
    }
}
