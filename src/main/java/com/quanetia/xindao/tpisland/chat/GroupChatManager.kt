/*
 * Runs one group chat on top of ChatManager: it sends messages through the V2TIM message manager,
 * pages history, filters incoming messages to the open conversation, and reacts to group tips and
 * dismissal. History is read in pages of 30 from local IM storage until a short page switches
 * netForward on; after that it pages from the server until the server has no next page or
 * HISTORY_LIMIT items have loaded. The paging state (dataSource, hasMore, netForward, loadedCount,
 * isLoading, lastTimMessage) is shared by the setter of currentChatInfo, the loaders and the
 * callbacks. Set currentChatInfo before loading or sending, since sendMessage dereferences it with
 * !!.
 */
package com.quanetia.xindao.tpisland.chat

import android.text.TextUtils
import app.fragment.ResultListener
import com.quanetia.cookielib.LogUtils
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.OfflineMessageBean
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.chat.IMGroupContentShareBean
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.base.ImChatCallback
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.im.utils.ChatConstants
import com.quanetia.xindao.im.utils.TUIKitLog
import com.quanetia.xindao.route.util.requestNet
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.message.ChatInfo
import app.message.MessageInfo
import state.GroupJoinState

class GroupChatManager : ChatManager() {

    /**
     * Receives group-loaded, group-changed, name-changed, refresh and raw-tip events; it is nulled
     * in release, so every call goes through ?. and is dropped afterwards.
     */
    private var mGroupHandler: ImChatCallback? = null
    /**
     * Created by initProvider; supplies the current group, the member map and the user's own group
     * profile used as the sender remark.
     */
    var provider: GroupInfoProvider? = null
        private set
    override val locName: String = "交流群"
    override var needOffline: Boolean = false

    companion object {
        /**
         * Caps how many server-fetched history items one chat loads. With pages of 40, loadedCount
         * would run 40, 80, 120, and netForward turns off after the third page.
         */
        private const val HISTORY_LIMIT = 100
        private val TAG = GroupChatManager::class.java.simpleName
    }

    /**
     * Property initializers and init blocks run in declaration order, so provider's null
     * initializer above has already run; a provider declaration with an initializer placed below
     * this block would overwrite what initProvider assigns.
     */
    init {
        initProvider()
    }

    // 已展示过入群欢迎的用户
    private val welcomeUsers: HashSet<String> = HashSet()

    /**
     * Fetches several groups in one request and stores each result in the shared group-info map
     * keyed by groupId, with a null id stored under "". Only the success path notifies the
     * handler.
     */
    private fun loadGroupInfos(ids: List<String>?) {
        if (ids.isNullOrEmpty()) return
        // reduce throws on an empty list, which the guard above prevents; ["a","b","c"] becomes
        // "a,b,c" and a single id stays as it is.
        val joinedIds = ids.reduce { acc, item -> "$acc,$item" }
        requestNet({
            groupService.fetchGroupInfos(joinedIds)
        }, success = { groups ->
            groups?.forEach { group ->
                getGroupInfoMap()[group.groupId ?: ""] = group
            }
            mGroupHandler?.onGroupLoaded(true)
        })
    }

    // 群被解散或退出后清理本地消息和会话
    private fun removeGroupChat(groupID: String) {
        // Joined state is cleared and the handler refreshed only when the removed group is the one
        // currently shown. Local history and the "group_"-prefixed conversation are removed for
        // any id.
        val currentId = provider?.getGroupInfo()?.chatId
        if (currentId == groupID) {
            GroupJoinState.setJoined(currentId, false)
            notifyHandler()
        }

        val messageManager = V2TIMManager.getMessageManager()
        // Passing null callbacks means the outcome of both deletions is not observed.
        messageManager.clearGroupHistoryMessage(groupID, null)

        val conversationManager = V2TIMManager.getConversationManager()
        conversationManager.deleteConversation("group_$groupID", null)
    }

    private fun showToast(msg: String) {
        ToastUtils.show(msg, false)
    }

    /**
     * Dismissal and quitting share the same local cleanup.
     */
    fun onGroupDismissed(groupID: String) {
        removeGroupChat(groupID)
    }

    /**
     * Shown only while the given group is open; decodeToString reads the bytes as UTF-8, and null
     * data is concatenated as the text "null".
     */
    fun onReceiveCustomMessage(groupID: String, customData: ByteArray?) {
        if (currentChatInfo != null) {
            if (groupID == currentChatInfo!!.chatId) {
                showToast("收到自定义系统通知: " + customData?.decodeToString())
            }
        }
    }

    fun onMemberInvited(groupID: String?, userId: String, isInvited: Boolean) {}

    fun onJoinRejected(groupID: String) {
        showToast("您被拒绝加入浮岛: $groupID")
    }

    fun onGroupQuit(groupID: String) {
        removeGroupChat(groupID)
    }

    /**
     * Despite the name, a non-null id clears that group's local chat exactly as onGroupQuit does.
     */
    fun getGroupMembersText(groupID: String?) {
        if (groupID == null) return
        removeGroupChat(groupID)
    }

    /**
     * Reloads members starting from 0L; errors are ignored, and the handler hears only of success.
     */
    fun refreshChatGroups(merge: Boolean = true) {
        provider?.loadGroupMembers(0L, merge, object : ResultListener {
            override fun onError(module: String?, errCode: Int, errMsg: String?) {}

            override fun onSuccess(data: Any?) {
                mGroupHandler?.onGroupLoaded(true)
            }
        })
    }

    fun setGroupHandler(handler: ImChatCallback?) {
        this.mGroupHandler = handler
    }

    /**
     * Forwards a loaded group to the handler: first the whole component, then its name separately.
     */
    fun setGroupInfo(groupInfo: ChatGroupComponent) {
        mGroupHandler?.onGroupChanged(groupInfo)
        mGroupHandler?.onNameChanged(groupInfo.groupName)
    }

    /**
     * Returns silently (no callback) when unsafe, when the message is null or already pending, or
     * when rate-limited; otherwise it sends and, for most flags, inserts the message as pending
     * before the server answers.
     */
    override fun sendMessage(message: MessageInfo?, retry: Boolean, callBack: ResultListener?) {
        if (!isSafe()) return
        // The pending check stops the same message being sent twice while a send is still open.
        if (message == null || message.getSendStatus() == MessageInfo.STATUS_PENDING) return
        message.setRead(true)
        message.setSelf(true)
        // Fills in the login user as sender and the user's group profile name as remark before
        // those values are copied into the offline bean.
        assembleGroupMessage(message)
        val wrapBean = WrapOfflineMessageBean()
        val offlineBean = OfflineMessageBean()
        offlineBean.content = message.getExtra().toString()
        offlineBean.sender = message.getSenderId()
        offlineBean.nickname = message.getRemark()
        wrapBean.entity = offlineBean
        var groupId = ""
        var groupType = ""
        val isGroupChat: Boolean
        val userId: String?
        if (currentChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            groupId = currentChatInfo?.chatId ?: ""
            groupType = currentChatInfo?.groupType ?: ""
            // chatType is 2 for group and 1 for one-to-one; bizType is 3 from the getter below.
            offlineBean.chatType = 2
            offlineBean.groupId = groupId
            offlineBean.bizType = bizType
            isGroupChat = true
            userId = ""
        } else {
            userId = currentChatInfo!!.chatId
            offlineBean.sender = V2TIMManager.getInstance().loginUser
            offlineBean.chatType = 1
            offlineBean.bizType = bizType
            isGroupChat = false
        }
        val pushInfo = V2TIMOfflinePushInfo()
        pushInfo.setIgnoreIOSBadge(false)
        // Offline push is switched off for every message sent here.
        pushInfo.disablePush(true)
        val v2Message = message.getV2Message()
        // One-to-one messages always count as unread, and group messages count only when the group
        // type is known and is neither ChatRoom nor Meeting. Otherwise the message keeps its
        // default.
        if (!isGroupChat) {
            v2Message.setExcludedFromUnreadCount(false)
        } else if (!TextUtils.isEmpty(groupType) && groupType != "ChatRoom" && groupType != "Meeting") {
            v2Message.setExcludedFromUnreadCount(false)
        }
        v2Message.setExcludedFromLastMessage(false)
        // Uses groupId, which is "" for one-to-one chats, so those share one rate-limit key.
        if (GroupChatHelper.isSendTooFrequent(groupId)) {
            ToastUtils.showText("发言太急啦，稍等一会儿吧")
            return
        }
        // Priority 0 and onlineUserOnly false; the receiver is the user id for one-to-one or the
        // group id for groups, never both.
        val msgId = V2TIMManager.getMessageManager().sendMessage(
            v2Message,
            if (isGroupChat) null else userId,
            if (isGroupChat) groupId else null,
            0,
            false,
            pushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    // Marked before the safety check, so a send that succeeds after release still
                    // counts toward the rate limit.
                    GroupChatHelper.markSent(groupId)
                    TUIKitLog.v(TAG, "sendMessage onSuccess:" + v2TIMMessage?.getMsgID())
                    if (!isSafe()) {
                        TUIKitLog.w(TAG, "sendMessage unSafetyCall")
                        return
                    }
                    // The caller is notified before status and timestamp change, so it sees the
                    // list in its pre-success state.
                    callBack?.onSuccess(dataSource)
                    message.setSendStatus(MessageInfo.STATUS_SEND_SUCCESS)
                    // Falls back to the current server time when the SDK returns no message.
                    message.setTimestamp(v2TIMMessage?.getTimestamp() ?: V2TIMManager.getInstance().getServerTime())
                    dataSource!!.updateMessage(message)
                }

                override fun onError(code: Int, desc: String) {
                    if (!isSafe()) return
                    // 10017 and 20012 show the same toast. 10102 removes the message from the list
                    // and local storage and returns early; if the list removal fails, it falls
                    // through to the failure path below.
                    when (code) {
                        10017 -> ToastUtils.showText("你已被禁言")
                        10102 -> {
                            ToastUtils.showText(desc)
                            if (dataSource!!.deleteMessage(message)) {
                                deleteLocalMessage(v2Message)
                                callBack?.onError(TAG, code, desc)
                                return
                            }
                        }
                        20012 -> ToastUtils.showText("你已被禁言")
                        // 敏感词被拦截时尝试替换后重发
                        80001 -> if (v2Message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                            val text = v2Message.getTextElem()?.getText() ?: ""
                            val reply = ChatConstants.extractReply(text)
                            var realContent = text
                            if (!reply.isNullOrEmpty()) {
                                realContent = ChatConstants.stripReply(text)
                            }
                            if (realContent != "***") {
                                val result = ChatMessageUtils.filterSensitive(realContent, desc)
                                if (result.first) {
                                    v2Message.getTextElem().setText(
                                        if (!reply.isNullOrEmpty()) "<xindao-reply>$reply</xindao-reply>${result.second}"
                                        else result.second
                                    )
                                    message.setSendStatus(0)
                                    message.setExtra(result.second)
                                    sendMessage(message, true, callBack)
                                    return
                                }
                            }
                            // Reached when the message is not text, is "***", or the filter
                            // changed nothing; it then continues to the failure path.
                            ToastUtils.showText("消息中含有敏感内容，请检查")
                        }
                        else -> ToastUtils.showText("$code:$desc")
                    }
                    // Common failure path: report, mark failed and refresh the entry in the list.
                    callBack?.onError(TAG, code, desc)
                    message.setSendStatus(MessageInfo.STATUS_SEND_FAILED)
                    dataSource!!.updateMessage(message)
                }

                override fun onProgress(progress: Int) {}
            })
        TUIKitLog.i(TAG, "sendMessage msgID:$msgId")
        message.setMessageId(msgId)
        // Flags 256..275 are sent without being marked pending or inserted into the list; a flag
        // of 256 or of 275 is inside that range.
        if (message.getFlags() < 256 || message.getFlags() > 275) {
            message.setSendStatus(MessageInfo.STATUS_PENDING)
            if (retry) {
                dataSource?.moveToEnd(message)
            } else {
                dataSource?.addMessage(message)
            }
        }
    }

    /**
     * Switching to a different non-empty chat id replaces the message list and resets paging.
     * Setting the same id, or null, keeps the current list. A non-null id then starts two loads:
     * group info, which goes to setGroupInfo, and members, which report success or failure to the
     * handler.
     */
    override var currentChatInfo: ChatInfo? = null
        set(info) {
            // info!! is reached only when chatId is non-empty, which implies info is non-null.
            if (!info?.chatId.isNullOrEmpty() && field?.chatId != info!!.chatId) {
                dataSource = MessageListManager()
                hasMore = true
                netForward = false
                loadedCount = 0
                isLoading = false
            }
            field = info
            provider?.setGroupInfo(info as? ChatGroupComponent)
            info?.chatId?.let {
                provider?.loadGroupInfo(it, object : ResultListener {
                    override fun onError(module: String, errCode: Int, errMsg: String) {
                        ToastUtils.showText("进入交流群失败$errCode:$errMsg")
                    }

                    override fun onSuccess(data: Any) {
                        setGroupInfo(data as ChatGroupComponent)
                    }
                })
                provider?.loadGroupMembers(0L, callBack = object : ResultListener {
                    override fun onError(module: String, errCode: Int, errMsg: String) {
                        mGroupHandler?.onGroupLoaded(false)
                    }

                    override fun onSuccess(data: Any) {
                        mGroupHandler?.onGroupLoaded(true)
                    }
                })
            }
        }

    /**
     * Allows forwarding when there is no account or no current group id; otherwise GroupChatHelper
     * decides per group and account.
     */
    override fun isNetForwardAllowed(account: String?): Boolean {
        if (account.isNullOrEmpty()) return true
        val id = provider?.getGroupInfo()?.chatId
        if (id.isNullOrEmpty()) return true
        return GroupChatHelper.canForward(id, account)
    }

    /**
     * Accepts flags 259..263 or 291. Non-291 messages must carry a group-tips element, and only
     * flags 262 and 263 inspect its change list.
     */
    override fun handleGroupTips(msgInfo: MessageInfo?) {
        // 259..263 为群提示类消息
        if (msgInfo == null || ((msgInfo.getFlags() < 259 || msgInfo.getFlags() > 263) && msgInfo.getFlags() != 291)) return

        val timMessage = msgInfo.getV2Message()
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS && msgInfo.getFlags() != 291) return

        val groupTips = timMessage.getGroupTipsElem()
        if ((msgInfo.getFlags() == 262)
            || (msgInfo.getFlags() == 263)) {
            val changeInfoList = groupTips.getGroupChangeInfoList()
            // Only the first change entry is applied. A name change updates the component and the
            // handler; a notification change updates only the component.
            if (changeInfoList.size > 0) {
                val changeInfo = changeInfoList[0]
                when (changeInfo.getType()) {
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME -> {
                        (currentChatInfo as? ChatGroupComponent)?.groupName = changeInfo.getValue()
                        mGroupHandler?.onNameChanged(changeInfo.getValue())
                    }
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION -> {
                        (currentChatInfo as? ChatGroupComponent)?.notification = changeInfo.getValue()
                    }
                }
            }
        }

        // 291 为群分享消息
        if (msgInfo.getFlags() == 291) {
            // A share message triggers a fetch of the shared group so it lands in the group-info
            // map.
            val groupId = (msgInfo.getExtra() as? IMGroupContentShareBean)?.groupId
            if (!groupId.isNullOrEmpty()) {
                loadGroupInfos(listOf(groupId))
            }
        }
    }

    /**
     * Assigning null through the setter starts no loads and does not reset dataSource.
     */
    override fun release() {
        super.release()
        currentChatInfo = null
        mGroupHandler = null
        provider?.clear()
    }

    /**
     * Drops results (returns false) when the chat changed meanwhile, compared by identity. A true
     * result means there are no more local pages and fewer than 10 group shares, which lets the
     * local loader continue.
     */
    override fun onHistoryMessagesLoaded(v2TIMMessages: List<V2TIMMessage>, chatInfo: ChatInfo?, front: Boolean, callBack: ResultListener): Boolean {
        if (chatInfo !== currentChatInfo) return false
        isLoading = false
        if (!isSafe()) return false
        if (chatInfo?.type == V2TIMConversation.V2TIM_GROUP) {
            ChatManager.readReporter.markRead(null, chatInfo.chatId)
        } else {
            ChatManager.readReporter.markRead(chatInfo?.chatId, null)
        }

        if (isGroup) {
            // A page shorter than 30 ends local paging; both branches apply the same rule.
            if (v2TIMMessages.size < 30) {
                hasMore = false
            }
        } else {
            if (v2TIMMessages.size < 30) {
                hasMore = false
            }
        }

        // The list is copied before reversing, so the caller's list stays untouched.
        val convertAll = ChatMessageUtils.convertAll(ArrayList(v2TIMMessages).apply {
            if (front) this.reverse()
        }, isGroup)

        val shownMessages = mutableListOf<MessageInfo>()
        convertAll?.forEach {
            var goon = true
            // 入群消息：两小时内且未欢迎过的用户才展示欢迎语
            if (it.getFlags() == 259) {
                // A join (259) is shown as a welcome (264) only if its sender was not seen before
                // by this manager and it is under 7200 seconds old. The sender is recorded even
                // when the age check then fails, so a later join by the same user is also skipped.
                // A 3-hour-old join (10800) is dropped.
                if (welcomeUsers.add(it.getSenderId()) && V2TIMManager.getInstance().serverTime - it.getTimestamp() < 60 * 60 * 2) {
                    it.setFlags(264)
                    it.setExtra("${ChatConstants.highlightHtml(it.getRemark())} 新岛友加入了交流群")
                } else {
                    goon = false
                }
            }
            if (goon) shownMessages.add(it)
        }

        if (shownMessages.isNotEmpty()) {
            dataSource?.addMessages(shownMessages, front)
        }

        // If the list is still empty and paging has not switched to the server, another load
        // starts from lastTimMessage as an initial load.
        callBack.onSuccess(dataSource)
        if (dataSource?.getMessages().isNullOrEmpty() && !netForward) {
            MessageInfo().apply {
                this.setV2Message(lastTimMessage)
            }.let {
                loadChatMessages(it, true, callBack)
            }
        }

        // Shares are collected only from messages kept above; their group infos are fetched in one
        // batch.
        val groupShares = shownMessages.filter {
            it.getFlags() == 291
        }

        if (groupShares.isNotEmpty()) {
            groupShares.mapNotNull {
                (it.getExtra() as? IMGroupContentShareBean)?.groupId
            }.let {
                loadGroupInfos(it)
            }
        }
        return !hasMore && groupShares.size < 10
    }

    /**
     * Converts before filtering. Joins younger than 7200 seconds always become welcomes here,
     * without the per-user check used for history.
     */
    override fun handleNewMessage(msg: V2TIMMessage) {
        if (!isSafe()) return
        val newMsg = ChatMessageUtils.toMessageInfo(msg)?.apply {
            if (getFlags() == 259
                && V2TIMManager.getInstance().serverTime - getTimestamp() < 60 * 60 * 2) {
                this.setFlags(264)
                this.setExtra("${ChatConstants.highlightHtml(this.getRemark())} 新岛友加入了交流群")
            }
        } ?: return

        val info = currentChatInfo
        val isGroup = !msg.getGroupID().isNullOrEmpty()
        val userID = if (isGroup) null else msg.getUserID()
        val groupId = if (isGroup) msg.getGroupID() else null
        // group
        if (!msg.getGroupID().isNullOrEmpty()) {
            // A group message must match the open group id and the open chat must not be
            // one-to-one; a one-to-one message must match the open user id and the open chat must
            // not be a group.
            if (info?.type == V2TIMConversation.V2TIM_C2C
                || info?.chatId != msg.getGroupID()) return
        } else {
            // c2c
            if (msg.getUserID().isNullOrEmpty()
                || info?.type == V2TIMConversation.V2TIM_GROUP
                || info?.chatId != msg.getUserID()) return
        }
        // Flag 280 messages carrying a sail event get snapStat set to 1 before being added.
        if (newMsg.getFlags() == 280) {
            (newMsg.getExtra() as? IMSailEventBean)?.snapStat = 1
        }
        dataSource?.addMessage(newMsg)

        // The read flag and the read report apply only while the chat is active; group tips are
        // handled between them.
        if (isChatActive()) {
            newMsg.setRead(true)
        }

        handleGroupTips(newMsg)

        if (isChatActive()) {
            markMessagesRead(userID, groupId)
        }
    }

    /**
     * Only messages of the open group pass, so from this entry point handleNewMessage never takes
     * its one-to-one path.
     */
    override fun onRecvNewMessage(msg: V2TIMMessage) {
        if (msg.getGroupID().isNullOrEmpty()
            || msg.getGroupID() != currentChatInfo?.chatId
        ) return

        // Signal custom messages go to onSignalMessage and are not added to the list.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
            && ChatMessageUtils.isSignalMessage(msg.getCustomElem().getData())
        ) {
            onSignalMessage()
            return
        }

        val groupTips = msg.getGroupTipsElem()
        // Join, quit and kicked tips also go raw to the handler, then continue as normal messages.
        if (groupTips?.getType() == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN
            || groupTips?.getType() == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT
            || groupTips?.getType() == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED) {
            mGroupHandler?.onRawMessage(msg)
        }
        handleNewMessage(msg)
    }

    /**
     * The base class setup runs before the provider is replaced.
     */
    override fun initProvider() {
        super.initProvider()
        provider = GroupInfoProvider()
    }

    /**
     * The remark is the user's name in the group profile and is null when that profile is not
     * loaded.
     */
    override fun assembleGroupMessage(message: MessageInfo) {
        message.setLoading(true)
        message.setSenderId(V2TIMManager.getInstance().loginUser)
        message.setRemark(provider?.getSelfGroupInfo()?.name)
    }

    /**
     * Returns silently while a load is running; the flag is cleared by each completion path,
     * including onHistoryMessagesLoaded, before any chained load starts.
     */
    override fun loadChatMessages(lastMessage: MessageInfo?, init: Boolean, callBack: ResultListener) {
        LogUtils.debug(TAG, "loadChatMessages 1 lastMessage-$lastMessage init-$init mIsLoading-${isLoading}")
        if (!isSafe()) {
            LogUtils.debug(TAG, "loadLocalChatMessages unSafetyCall")
            callBack.onError(TAG, -1, "unSafetyCall")
            return
        }

        if (isLoading) {
            return
        }

        LogUtils.debug(TAG,"loadChatMessages 2 mIsLoading-${isLoading} mIsMore-${hasMore} netForward-${netForward}")
        isLoading = true
        // With nothing left locally or on the server, a null entry is added, and the list is
        // returned only for an initial load.
        if (!hasMore && !netForward) {
            LogUtils.debug(TAG,"loadChatMessages 3 mIsMore-${hasMore} netForward-${netForward}")
            dataSource?.addMessage(null)
            isLoading = false
            callBack.onSuccess(if (init) dataSource else null)
            return
        }

        if (lastMessage == null) {
            lastTimMessage = null
        }
        LogUtils.debug(TAG, "loadChatMessages 4 netForward-${netForward} mIsMore-${hasMore} netForward-${netForward} lastTimMessage:" + lastTimMessage?.getSeq())
        val loadMessage: MessageInfo?
        if (!netForward && lastMessage == null) {
            dataSource?.clear()
            lastTimMessage = null
            loadMessage = null
        } else {
            loadMessage = lastMessage
        }

        val chatInfo = currentChatInfo
        if (netForward) {
            // The server request passes the anchor's last update time, or null when it is absent
            // or 0. page.next() and the HISTORY_LIMIT cap together decide whether server paging
            // continues.
            requestNet({
                           tpIslandService.requestHistory(
                               chatInfo?.chatId ?: "", loadMessage?.getLastUpdateTime()?.takeIf { it != 0L }
                           ) },
                success = { page ->
                    isLoading = false
                    netForward = page?.next() == true
                    loadedCount += page?.list?.size ?: 0
                    if (loadedCount >= HISTORY_LIMIT) {
                        netForward = false
                    }
                    handleLocalHistory(page?.list, chatInfo, true, callBack)
                },
                error = { code, msg ->
                    isLoading = false
                    callBack.onError("HttpHistory", code, msg)
                })
        } else {
            // Local pages are 30 messages, anchored at the last message of the previous page, or
            // at the passed message on the first call.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(
                chatInfo?.chatId,
                30,
                lastTimMessage ?: loadMessage?.getV2Message(),
                object : V2TIMValueCallback<List<V2TIMMessage>> {
                    override fun onError(code: Int, desc: String) {
                        isLoading = false
                        callBack.onError(TAG, code, desc)
                        LogUtils.debug(TAG, "loadChatMessages getGroupHistoryMessageList failed, code = $code, desc = $desc")
                    }

                    override fun onSuccess(v2TIMMessages: List<V2TIMMessage>) {
                        // 本地不足一页时改为从服务端拉取
                        netForward = v2TIMMessages.size < 30
                        lastTimMessage = v2TIMMessages.lastOrNull()
                        val isHandled = onHistoryMessagesLoaded(v2TIMMessages, chatInfo, true, callBack)
                        LogUtils.debug(TAG, "loadChatMessages onSuccess, netForward = ${netForward}, size = ${v2TIMMessages.size}" + " lastTimMessage:" + lastTimMessage?.getSeq())
                        if (netForward) {
                            // The server load is anchored at the first text message in the list;
                            // if there is none, the anchor is null and the request carries no
                            // time.
                            loadChatMessages(dataSource?.getMessages()?.firstOrNull {
                                it?.getV2Message()?.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                            }, false, callBack = callBack)
                        } else if (isHandled) {
                            loadChatMessages(MessageInfo().apply {
                                this.setV2Message(lastTimMessage)
                            }, dataSource?.getMessages().isNullOrEmpty(), callBack)
                        }
                    }
                })
        }
    }

    /**
     * Receives server history despite its name; it drops stale or unsafe results without calling
     * back.
     */
    private fun handleLocalHistory(list: List<ChatHistoryBean>?, chatInfo: ChatInfo?, front: Boolean, callBack: ResultListener) {
        if (chatInfo !== currentChatInfo) return
        if (!isSafe()) {
            TUIKitLog.w(TAG, "getLocalMessage unSafetyCall")
            return
        }
        val messages = ArrayList(list ?: emptyList())
        if (front) {
            messages.reverse()
        }
        val infos = ChatMessageUtils.convertHistory(messages, isGroup)
        dataSource?.addMessages(infos, front)
        callBack.onSuccess(dataSource)
    }

    private fun notifyHandler() {
        mGroupHandler?.onRefresh()
    }

    /**
     * The deletion result is not observed.
     */
    private fun deleteLocalMessage(message: V2TIMMessage?) {
        if (message == null) {
            return
        }
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, null)
    }

    /**
     * Always true, so conversion and both hasMore branches treat every chat here as a group.
     */
    override val isGroup: Boolean
        get() = true

    override val bizType: Int
        get() = 3

    override val roleStyle: Int
        get() = 3

    override val members: Map<String, ChatMember>?
        get() = provider?.getGroupMembers()
}
