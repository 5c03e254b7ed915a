/*
 * Manages a one-to-one voyage chat: it tracks the selected conversation, pages its history and
 * filters incoming messages for it. Setting currentChatInfo to a new chat id swaps in a fresh
 * SailMsgAdapter and resets the paging flags, so adapterListener must be set before that.
 * loadChatMessages reads IM SDK history 30 at a time; once a page comes back short, netForward
 * flips and later pages come from the server through deliverLocalMessages. A per-chat count of
 * sensitive-word hits is restored when a chat is set, saved on each hit and reset at 20.
 */
package com.quanetia.xindao.im.chat

import app.cachekeys.SailChatKeys
import app.fragment.ResultListener
import com.quanetia.cookielib.DateUtils
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLogged
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageBean
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.quanetia.xindao.entity.sail.ChatMemberInfo
import com.quanetia.xindao.entity.sail.SailChatBody
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.entity.sail.SailSettingConf
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.sail.SailMsgAdapter
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.im.utils.SensitiveWordFilter
import com.quanetia.xindao.im.utils.TUIKitLog
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.requestNet
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.atomic.AtomicInteger
import app.message.ChatInfo
import app.message.MessageInfo
import timber.log.Timber

class SailChatManager : ChatManager() {

    override var currentChatInfo: ChatInfo? = null
        set(value) {
            // Only a non-empty id that differs from the current one resets state; setting null or
            // the same chat again keeps the adapter and the paging position.
            if (!value?.chatId.isNullOrEmpty() && field?.chatId != value?.chatId) {
                dataSource = SailMsgAdapter().apply { setListener(this@SailChatManager.adapterListener) }
                hasMore = true
                netForward = false
                loadedCount = 0
                isLoading = false
            }
            field = value
            if (value == null) return
            // 恢复当天已累计的敏感词次数，存储格式为 (时间, 次数)
            value.chatId?.let {
                // A pair saved on an earlier server day restores as 0; for example, 7 hits saved
                // yesterday start today at 0.
                val pair = getUserClass(SailChatKeys.sensitiveCvsKey(it), Pair::class.java)
                val time = pair?.first?.toString()?.toLongOrNull() ?: 0L
                sensitive.set(if (DateUtils.isSameDay(time, getTimeProvider2().getServerTime())) pair?.second?.toString()?.toIntOrNull() ?: 0 else 0)
            }
        }

    override val locName: String = "远航"
    /**
     * Sensitive-word hits for the current chat on the current server day, written back under the
     * chat's key after every hit.
     */
    private val sensitive = AtomicInteger()

    private val sailMembers = hashMapOf<String, ChatMemberInfo>()
    var memberList: List<SailMemberBean>? = null
        set(value) {
            field = value
            // Entries are added or overwritten by uuid but never removed when the list changes;
            // only release clears them. A member without a uuid is stored under an empty key.
            value?.forEach { sailMembers[it.uuid ?: ""] = it }
        }

    /**
     * Read only when a new chat id creates an adapter, so a later change does not reach the
     * adapter already in use.
     */
    var adapterListener: SailMsgAdapter.AdapterUpdateListener? = null

    init {
        // Incoming messages are matched against currentChatInfo, so none pass until a chat is set.
        addIMEventListener()
    }

    /** Messages carry an offline push unless the user turned voyage message pushes off. */
    fun setPushConf(conf: SailSettingConf) {
        // Any non-zero sailMsg turns the push on; only 0 turns it off.
        needOffline = conf.sailMsg != 0
    }

    override val bizType: Int
        get() = 2
    override val roleStyle: Int
        get() = 2
    override val members: Map<String, ChatMemberInfo>?
        get() = sailMembers
    override val isGroup: Boolean
        get() = false

    private fun deliverLocalMessages(list: List<ChatHistoryBean>?, info: ChatInfo?, front: Boolean, callBack: ResultListener) {
        // This identity check drops results for a chat that was replaced while the request ran. In
        // that case, and in the unsafe case, callBack is never called.
        if (info !== currentChatInfo) return
        if (!isSafe()) {
            TUIKitLog.w(TAG, "getLocalMessage unSafetyCall")
            return
        }
        // The copy leaves the caller's list unchanged when it is reversed for a front load.
        val messages = ArrayList(list ?: emptyList())
        if (front) messages.reverse()

        val flattenMessages = ChatMessageUtils.convertHistory(messages, isGroup)
        dataSource?.addMessages(flattenMessages, front)
        callBack.onSuccess(dataSource)
    }

    override fun release() {
        super.release()
        sailMembers.clear()
        // A null value skips the adapter reset in the setter, so the old adapter stays until the
        // next chat id is set.
        currentChatInfo = null
        memberList = null
    }

    override fun onTextDetected(matchedType: Int, originalText: String?) {
        // Only text whose matchPrefixLength is positive counts as a hit.
        if (originalText.isNullOrEmpty() || SensitiveWordFilter.matchPrefixLength(originalText) <= 0) return
        setSensitiveWarned(true)
        Timber.i("statSensitive:: $originalText ${sensitive.get()}")
        // 累计达到 20 次后清零并发出通知
        if (sensitive.addAndGet(1) >= 20) {
            sensitive.set(0)
            currentChatInfo?.chatId?.let {
                putUserLogged(SailChatKeys.sensitiveCvsKey(it), Pair(getTimeProvider2().getServerTime().toString(), "0"))
            }
            LiveEvents.sensitiveLimitEvent.post(currentChatInfo?.chatId)
        } else {
            currentChatInfo?.chatId?.let {
                putUserLogged(SailChatKeys.sensitiveCvsKey(it), Pair(getTimeProvider2().getServerTime().toString(), sensitive.get().toString()))
            }
        }
    }

    // 只处理会话人为聊天对象的消息
    override fun onRecvNewMessage(msg: V2TIMMessage) {
        if (!msg.userID.isNullOrEmpty() && currentChatInfo?.chatId == msg.userID) {
            if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                // Signal messages go to onSignalMessage instead of the list, and ignored custom
                // types are dropped. Every other message from this peer goes to handleNewMessage.
                if (ChatMessageUtils.isSignalMessage(msg.customElem.data)) {
                    onSignalMessage(); return
                } else if (ChatMessageUtils.isIgnoredMessage(msg)) return
            }
            super.handleNewMessage(msg)
        }
    }

    override fun assembleGroupMessage(message: MessageInfo) {
        message.isDeleted = false
        message.senderId = V2TIMManager.getInstance().loginUser
        // If no member matches the logged-in user, or the match has no nickname, the remark falls
        // back to the profile nickname.
        val nickName = memberList?.firstOrNull { it.uuid == getUserInfo()?.id }?.nickName?.also { message.remark = it }
        if (nickName == null) message.remark = getUserInfo()?.nickName
    }

    override fun loadChatMessages(message: MessageInfo?, front: Boolean, callBack: ResultListener) {
        if (!isSafe()) { callBack.onError(TAG, -1, "unSafetyCall"); return }
        // A call made while a load is running returns without invoking callBack.
        if (isLoading) return
        isLoading = true
        // When neither local nor server pages remain, a null entry is added and only a front load
        // receives the adapter.
        if (!hasMore && !netForward) { dataSource?.addMessage(null); callBack.onSuccess(if (front) dataSource else null); isLoading = false; return }
        if (message == null) lastTimMessage = null
        // A null anchor in local mode restarts from the newest messages, so the list is cleared.
        // In server mode the list is kept.
        val firstMessage = if (!netForward && message == null) { dataSource?.clear(); null } else message
        // Captured so that results arriving after a chat switch can be recognized and dropped.
        val chatInfo = currentChatInfo
        if (netForward) {
            // The anchor's lastUpdateTime is the server cursor; with no anchor it is sent as null.
            requestNet({ sailServiceView.getSailChatHistory(
                SailChatBody(firstMessage?.lastUpdateTime?.toString(), chatInfo?.chatId.orEmpty())) },
                { resp -> isLoading = false
                    // In server paging, netForward follows resp.next() and loadedCount adds each
                    // page's size.
                    netForward = resp?.next() == true; loadedCount += (resp?.list?.size ?: 0)
                    deliverLocalMessages(resp?.list, chatInfo, true, callBack)
                }, { code, msg -> isLoading = false; callBack.onError("HttpHistory", code, msg) })
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo?.chatId, 30,
                lastTimMessage ?: firstMessage?.v2Message,
                object : V2TIMValueCallback<List<V2TIMMessage>> {
                    override fun onSuccess(v2TIMMessages: List<V2TIMMessage>) {
                        // isLoading is cleared before the recursive calls below, because the guard
                        // at the top would otherwise stop them.
                        isLoading = false
                        // Here netForward means local history is used up. For example, 12 of 30
                        // returned sets it true, so the next load asks the server.
                        netForward = v2TIMMessages.size < 30
                        // The first returned message becomes the next local cursor; an empty page
                        // sets it to null.
                        lastTimMessage = v2TIMMessages.firstOrNull()
                        val local = onHistoryMessagesLoaded(v2TIMMessages, chatInfo, true, callBack)
                        // When local history runs out, the server load starts at once, anchored at
                        // the first text message in the list. Otherwise, if
                        // onHistoryMessagesLoaded returned true, the next local page follows from
                        // lastTimMessage, and it counts as a front load only while the list is
                        // still empty.
                        if (netForward) loadChatMessages(dataSource?.messages?.firstOrNull { it.v2Message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT }, false, callBack)
                        else if (local) loadChatMessages(MessageInfo().apply { v2Message = lastTimMessage }, dataSource?.messages.isNullOrEmpty(), callBack)
                    }
                    override fun onError(code: Int, desc: String) {
                        isLoading = false
                        callBack.onError(TAG, code, desc)
                        // A C2C chat that fails with code 70107 shows a built-in placeholder
                        // custom message in place of history.
                        if (chatInfo?.type == V2TIMConversation.V2TIM_C2C && code == 70107) {
                            val data = IMMessageBean(2, "港口风平浪静，航船正在等待出行的旅客们", null)
                            val oldMessage = V2TIMManager.getMessageManager().createCustomMessage(
                                GsonHelper.toJson(data).toByteArray(Charsets.UTF_8)
                            )
                            onHistoryMessagesLoaded(listOf(oldMessage), chatInfo, true, callBack)
                        }
                        TUIKitLog.e(TAG, "loadChatMessages getC2CHistoryMessageList failed, code = $code, desc = $desc") }
                })
        }
    }
}
