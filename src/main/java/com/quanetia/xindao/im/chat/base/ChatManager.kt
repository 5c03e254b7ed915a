package com.quanetia.xindao.im.chat.base

import app.fragment.ResultListener
import app.message.ChatInfo
import app.message.MessageInfo
import chatdata.ChatDataSource
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.im.utils.TUIKitLog
import com.quanetia.xindao.tpisland.chat.MessageListManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * Base of the chat managers (island group chat, sail chat, topic-island group chat): holds the open
 * chat, its message list and the paging state, receives the IM's new messages and sends.
 * Subclasses load history their own way and filter what reaches the list.
 */
abstract class ChatManager {

    companion object {
        const val TAG = "ChatManager"

        val readReporter = ReadReporter()
    }

    /** Marks a conversation read: by user id for a one-to-one chat, else by group id. */
    class ReadReporter {
        fun markRead(userId: String?, groupId: String?) {
            if (!userId.isNullOrEmpty()) {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, MarkC2CReadCallback())
            } else if (!groupId.isNullOrEmpty()) {
                V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, MarkGroupReadCallback())
            }
        }
    }

    open var currentChatInfo: ChatInfo? = null

    abstract val isGroup: Boolean

    /** The place name shown in the chat's texts. */
    abstract val locName: String

    open val bizType: Int get() = 1

    open val roleStyle: Int get() = 0

    open val needHug: Boolean get() = false

    /** Whether a sent message carries an offline push. */
    open var needOffline: Boolean = true

    open val eggInfo: EggModelBean? get() = null

    open val members: Map<String, *>? get() = null

    var dataSource: ChatDataSource? = null

    var isLoading = false

    /** Local (IM) history may have more pages. */
    var hasMore = true

    /** Paging has moved on to the server's history. */
    var netForward = false

    var loadedCount = 0

    /** The anchor of the next local history page. */
    var lastTimMessage: V2TIMMessage? = null

    private var active = false

    var sensitiveWarned = false
        private set

    private val groupInfos by lazy(GroupInfoMapFactory)

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            this@ChatManager.onRecvNewMessage(msg)
        }
    }

    fun getGroupInfoMap() = groupInfos

    /** Calls back only while a chat is open and its list exists. */
    fun isSafe() = currentChatInfo != null && dataSource != null

    fun isChatActive() = active

    /** The chat screen is in front: its messages count as read. */
    fun setActive(active: Boolean) {
        this.active = active
        if (active) markCurrentRead()
    }

    fun setSensitiveWarned(warned: Boolean) {
        sensitiveWarned = warned
    }

    /** A sent text matched the sensitive-word list. */
    open fun onTextDetected(matchedType: Int, originalText: String?) {}

    open fun initProvider() {
        dataSource = MessageListManager()
    }

    open fun handleGroupTips(msgInfo: MessageInfo?) {}

    /** Fills the sender fields of a message about to be sent. */
    open fun assembleGroupMessage(message: MessageInfo) {
        message.senderId = V2TIMManager.getInstance().loginUser
    }

    open fun isNetForwardAllowed(account: String?) = true

    abstract fun onRecvNewMessage(msg: V2TIMMessage)

    abstract fun loadChatMessages(lastMessage: MessageInfo?, init: Boolean, callBack: ResultListener)

    fun addIMEventListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    fun markMessagesRead(userId: String?, groupId: String?) = readReporter.markRead(userId, groupId)

    private fun markCurrentRead() {
        val id = currentChatInfo?.chatId ?: return
        if (isGroup) markMessagesRead(null, id) else markMessagesRead(id, null)
    }

    /** A new message of the open chat: into the list, read at once while the chat is in front. */
    open fun handleNewMessage(msg: V2TIMMessage) {
        if (!isSafe()) return
        val info = ChatMessageUtils.toMessageInfo(msg) ?: return
        dataSource?.addMessage(info)
        handleGroupTips(info)
        if (isChatActive()) markMessagesRead(msg.userID, msg.groupID)
    }

    /**
     * A page of local history for [chatInfo]; dropped when another chat is open by now. True when
     * the page was full, so the next page may be asked for.
     */
    open fun onHistoryMessagesLoaded(
        v2TIMMessages: List<V2TIMMessage>, chatInfo: ChatInfo?, front: Boolean, callBack: ResultListener
    ): Boolean {
        if (chatInfo !== currentChatInfo) return false
        isLoading = false
        if (!isSafe()) return false
        if (v2TIMMessages.size < 30) hasMore = false
        val list = ArrayList(v2TIMMessages).apply { if (front) reverse() }
        ChatMessageUtils.convertAll(list, isGroup)?.let { dataSource?.addMessages(it, front) }
        callBack.onSuccess(dataSource)
        return v2TIMMessages.size >= 30
    }

    /** A signal message: the list is loaded again from the newest message. */
    fun onSignalMessage() {
        hasMore = true
        netForward = false
        loadedCount = 0
        lastTimMessage = null
        loadChatMessages(null, false, object : ResultListener {
            override fun onSuccess(data: Any?) {}

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                TUIKitLog.e(TAG, "reload $module $errCode $errMsg")
            }
        })
    }

    open fun sendMessage(message: MessageInfo?, retry: Boolean, callBack: ResultListener?) {
        if (!isSafe() || message == null || message.sendStatus == MessageInfo.STATUS_PENDING) return
        message.isSelf = true
        assembleGroupMessage(message)
        val chatId = currentChatInfo?.chatId
        val pushInfo = V2TIMOfflinePushInfo()
        pushInfo.disablePush(!needOffline)
        val v2Message = message.v2Message
        val msgId = V2TIMManager.getMessageManager().sendMessage(
            v2Message, if (isGroup) null else chatId, if (isGroup) chatId else null, 0, false, pushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage?) {
                    if (!isSafe()) return
                    message.sendStatus = MessageInfo.STATUS_SEND_SUCCESS
                    message.timestamp = t?.timestamp ?: V2TIMManager.getInstance().serverTime
                    dataSource?.updateMessage(message)
                    callBack?.onSuccess(dataSource)
                }

                override fun onError(code: Int, desc: String) {
                    if (!isSafe()) return
                    message.sendStatus = MessageInfo.STATUS_SEND_FAILED
                    dataSource?.updateMessage(message)
                    callBack?.onError(TAG, code, desc)
                }

                override fun onProgress(progress: Int) {}
            })
        message.messageId = msgId
        message.sendStatus = MessageInfo.STATUS_PENDING
        if (retry) dataSource?.moveToEnd(message) else dataSource?.addMessage(message)
    }

    open fun release() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        dataSource?.clear()
        isLoading = false
        hasMore = true
        netForward = false
        loadedCount = 0
        lastTimMessage = null
        active = false
    }
}
