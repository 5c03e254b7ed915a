/*
 * Runs one group chat session on the Tencent IM SDK. Setting currentChatInfo binds a
 * GroupInfoProvider that loads the group, its brief and its members, and sends each result to the
 * ImChatCallback registered through setGroupHandler. Incoming messages for the current group go to
 * that handler by custom payload kind or tips type, then to the base class. History paging reads
 * local SDK pages of 30 until a page comes back short, then reads server history capped by
 * HISTORY_LIMIT.
 */
package com.quanetia.xindao.im.chat

import app.fragment.ResultListener
import app.message.ChatInfo
import app.message.MessageInfo
import com.quanetia.cookielib.LogUtils
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.quanetia.xindao.feature.http.circleServiceView
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.base.ImChatCallback
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.im.utils.TUIKitLog
import com.quanetia.xindao.route.util.isAppDebug
import com.quanetia.xindao.route.util.requestNet
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import timber.log.Timber

class GroupChatManager : ChatManager() {

    companion object {

        private val TAG = GroupChatManager::class.java.simpleName

        val tag get() = TAG

        /**
         * Cap on the running count of server-history messages; once loadedCount reaches it,
         * netForward is switched off.
         */
        private const val HISTORY_LIMIT = 100
    }

    /**
     * Every call goes through ?., so handler events that arrive while this is null are dropped
     * without notice.
     */
    private var groupHandler: ImChatCallback? = null
    var provider: GroupInfoProvider? = null
        private set

    init {
        initProvider()
    }

    override fun initProvider() {
        super.initProvider()
        provider = GroupInfoProvider()
    }

    override var currentChatInfo: ChatInfo? = null
        set(info) {
            super.currentChatInfo = info

            field = info

            provider?.setGroupInfo(info as? ChatGroupComponent)

            // Without a chatId there is nothing to load, so only the stored info and the
            // provider's group info change.
            if (info == null || info.chatId == null) {
                return
            }
            bindProvider(info)
        }

    override val isGroup: Boolean
        get() = true

    override val eggInfo: EggModelBean?
        get() = provider?.groupBriefInfo?.eggVO

    override val roleStyle: Int
        get() = 1

    override val locName: String get() = "浮岛"

    override val needHug: Boolean
        get() = true

    @Synchronized
    fun setGroupHandler(handler: ImChatCallback?) {
        groupHandler = handler
    }

    /**
     * Repeats the provider loads of bindProvider for the current chat; does nothing when there is
     * no chat or its chatId is null.
     */
    fun rebindProvider() {
        currentChatInfo?.let {
            if (it.chatId != null) {
                bindProvider(it)
            }
        }
    }

    /**
     * Starts three provider requests for info.chatId: the group switch, the brief and the first
     * member page from index 0. None waits for the others to finish.
     */
    private fun bindProvider(info: ChatInfo) {
        provider?.switchGroup(info.chatId, object : ResultListener {
            override fun onSuccess(data: Any) {
                // The success data is cast unchecked to ChatGroupComponent before it is forwarded
                // to the handler.
                updateGroupInfo(data as ChatGroupComponent)
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                ToastUtils.show("进入浮岛失败$errCode:$errMsg")
            }
        })
        provider?.updateGroupInfo { data ->
            groupHandler?.onGroupBrief(data)
        }
        provider?.loadGroupMembers(
            0,
            callBack = object : ResultListener {
                override fun onSuccess(data: Any) {
                    groupHandler?.onGroupLoaded(true)
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    groupHandler?.onGroupLoaded(false)
                }
            }
        )
    }

    fun updateGroupInfo(groupInfo: ChatGroupComponent) {
        groupHandler?.let {
            it.onGroupChanged(groupInfo)
            it.onNameChanged(groupInfo.groupName)
        }
    }

    /**
     * Sends [body] as the app's custom message of type [code] to [receiver] (a user), or to the
     * current group when [receiver] is null.
     */
    fun sync(onSuccess: () -> Unit, onError: (Int, String) -> Unit, receiver: String?, body: Any, code: Int) {
        // Sends body through GsonHelper and back into a JsonObject, so body must serialize to a
        // JSON object. Body {"a":1} with code 5 becomes {"xindaoCustom":{"a":1,"type":5}}, and any
        // type field already in body is overwritten.
        val custom = com.google.gson.JsonParser.parseString(GsonHelper.toJson(body)).asJsonObject.apply { addProperty("type", code) }
        val json = com.google.gson.JsonObject().apply { add("xindaoCustom", custom) }.toString()
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        // A non-null receiver always gets a one-to-one message. With a null receiver and no loaded
        // group info, both targets are null.
        val groupId = if (receiver == null) provider?.groupInfo?.groupId else null
        V2TIMManager.getMessageManager().sendMessage(message, receiver, groupId, 0,
            false, null, object : com.tencent.imsdk.v2.V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage?) = onSuccess()
                override fun onError(code: Int, desc: String) = onError(code, desc)
            })
    }

    /**
     * Owners dismiss the group and everyone else quits. A null isOwner takes the quit path, so the
     * listener receives 0 after a dismissal and 1 after a quit.
     */
    fun dismissOrQuitGroup(callBack: ResultListener) {
        val id = provider?.groupInfo?.groupId
        if (provider?.selfGroupInfo?.isOwner == true) {
            V2TIMManager.getInstance().dismissGroup(id, DismissGroupCallback(callBack, this, id))
        } else {
            V2TIMManager.getInstance().quitGroup(id, QuitGroupCallback(callBack, this, id))
        }
    }

    override fun handleGroupTips(msgInfo: MessageInfo?) {
        // Only flags 259 to 263 inclusive with a group-tips element go further, and of those only
        // 262 and 263 change any state.
        if (msgInfo == null || msgInfo.flags !in 259..263) return

        val message = msgInfo.v2Message
        if (message.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            return
        }
        val tipsElem = message.groupTipsElem
        if (msgInfo.flags == 262 || msgInfo.flags == 263) {
            val list = tipsElem.groupChangeInfoList
            if (list.size > 0) {
                val info = list[0]
                val componentGroup = currentChatInfo as? ChatGroupComponent
                // Only the first change entry is applied. A name change updates the component and
                // the handler, and a notification change updates only the component.
                when (info.type) {
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME -> {
                        componentGroup?.groupName = info.value
                        groupHandler?.onNameChanged(info.value)
                    }
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION -> {
                        componentGroup?.notification = info.value // 更新公告
                    }
                }
            }
        }
    }

    override fun assembleGroupMessage(message: MessageInfo) {
        message.isGroup = true
        message.senderId = V2TIMManager.getInstance().loginUser
        message.nickName = provider?.selfGroupInfo?.name
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // Messages with no group, or for another group, are dropped before the handler or the base
        // class sees them.
        if (msg.groupID.isNullOrEmpty()) return
        if (msg.groupID != currentChatInfo?.chatId) return
        if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Signal messages stop here, so they skip the tips check and super.handleNewMessage.
            if (ChatMessageUtils.isSignalMessage(msg.customElem.data)) {
                onSignalMessage()
                return
            }
            val customBean = ChatMessageUtils.getCustomBean(msg)
            if (isAppDebug()) {
                Timber.d("GroupChat:: onRecvNewMessage-xCustom ::" + msg.seq + "=" + GsonHelper.toJson(customBean))
            }
            // Payload kinds are tried in this order, and only the first match reaches the handler.
            // An unmatched custom payload still goes on to the tips check and the base class.
            if (customBean?.talkBody != null) {
                groupHandler?.onCustomMessage(customBean.talkBody!!)
            } else if (customBean?.isSilentEntryMsg() == true) {
                groupHandler?.onSilentEntry(customBean.silentEntryBody!!)
            } else if (customBean?.isTopicEvent() == true) {
                groupHandler?.onTopicChanged(customBean.groupThemeChangeBody!!)
            }
        }
        val tipsElem = msg.groupTipsElem
        // join, quit, kicked and member info change tips
        if (tipsElem?.type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN
            || tipsElem?.type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT
            || tipsElem?.type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED
            || tipsElem?.type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE
        ) {
            groupHandler?.onRawMessage(msg)
        }
        super.handleNewMessage(msg)
    }

    @Synchronized
    override fun release() {
        super.release()
        // Setting null goes through the setter above, which clears the base chat info and the
        // provider's group info before the handler is dropped and the provider is reset.
        currentChatInfo = null
        groupHandler = null
        provider?.reset()
    }

    fun onMemberJoined(groupID: String?, userId: String, isInvited: Boolean) {}

    fun onGroupDismissed(groupID: String) {
        if (currentChatInfo?.chatId == groupID) {
            groupHandler?.onRefresh()
        }
    }

    fun onCustomSystemMessage(groupID: String, customData: ByteArray?) {
        val info = currentChatInfo
        info?.let {
            if (groupID == info.chatId) {
                showToast("收到自定义系统通知: " + customData?.decodeToString())
            }
        }
    }

    fun onGroupLeft(groupID: String) {
        val info = currentChatInfo
        info?.let {
            if (groupID == info.chatId) {
                groupHandler?.onRefresh()
            }
        }
    }

    fun onJoinRejected(groupID: String) {
        showToast("您被拒绝加入浮岛: $groupID")
    }

    /**
     * Reloads members from index 0, merging by default. Failures are ignored, so the handler only
     * ever hears onGroupLoaded(true).
     */
    fun refreshMembers(merge: Boolean = true) {
        provider?.loadGroupMembers(
            0, merge,
            object : ResultListener {

                override fun onSuccess(data: Any?) {
                    groupHandler?.onGroupLoaded(true)
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {

                }
            }
        )
    }

    private fun showToast(msg: String) {
        ToastUtils.showText(msg, false)
    }

    /**
     * Called by the dismiss and quit callbacks; a null id or a different group leaves the handler
     * untouched.
     */
    fun onGroupStateChanged(groupID: String?) {
        if (groupID == null) return
        val info = currentChatInfo
        if (groupID == info?.chatId) {
            groupHandler?.onRefresh()
        }
    }

    override val members: Map<String, ChatMember>?
        get() = provider?.groupMembers

    /**
     * Pages history backward from local SDK pages while netForward is false and from server
     * history once it is true. A call made while a page is loading returns without calling
     * callBack at all.
     */
    override fun loadChatMessages(
        lastMessage: MessageInfo?, init: Boolean,
        callBack: ResultListener
    ) {
        LogUtils.logError(
            TAG,
            "loadChatMessages 1 lastMessage-$lastMessage init-$init isLoading-$isLoading"
        )
        if (!isSafe()) {
            LogUtils.logError(TAG, "loadLocalChatMessages unSafetyCall")
            callBack.onError(TAG, -1, "unSafetyCall")
            return
        }

        if (isLoading) {
            return
        }
        // 加载下一页历史消息
        LogUtils.logError(
            TAG, "loadChatMessages 2 isLoading-$isLoading" +
                    " hasMore-$hasMore netForward-$netForward"
        )
        isLoading = true
        // Both sources are exhausted: a null entry is added to the data source, which is handed
        // back only to an initial load.
        if (!hasMore && !netForward) {
            LogUtils.logError(
                TAG, "loadChatMessages 3 hasMore-$hasMore" +
                        " netForward-$netForward"
            )
            dataSource?.addMessage(null)
            isLoading = false
            callBack.onSuccess(if (init) dataSource else null)
            return
        }
        // A null anchor makes the next local page start again from the newest messages.
        if (null == lastMessage) {
            lastTimMessage = null
        }
        LogUtils.logError(
            TAG, "loadChatMessages 4 netForward-" + netForward
                    + " hasMore-" + hasMore + " netForward-" + netForward
                    + " lastTimMessage:" + lastTimMessage?.seq
        )
        var netMessage: MessageInfo? = null
        // A local load with no anchor starts from an empty list, so the messages already shown are
        // cleared.
        if (netForward || null != lastMessage) {
            netMessage = lastMessage
        } else {
            dataSource?.clear()
        }
        val gInfo: ChatInfo? = currentChatInfo
        if (netForward) {
            // The server cursor is the anchor's lastUpdateTime, and a missing or 0 time sends
            // null. netForward follows next(), and loadedCount adds each page's size. With pages
            // of 40, 40 and 30, the count reaches 110 on the third page and netForward turns off.
            requestNet(
                { circleServiceView.requestHistory(
                    gInfo?.chatId ?: "",
                    if ((netMessage?.lastUpdateTime ?: 0L) == 0L) null else netMessage?.lastUpdateTime
                ) },
                {
                    isLoading = false
                    netForward = it?.next() ?: false
                    loadedCount += it?.list?.size ?: 0
                    if (loadedCount >= HISTORY_LIMIT) {
                        netForward = false
                    }
                    // front is true, so the page is reversed and then prepended.
                    loadLocalMessages(it?.list, gInfo, true, callBack)
                }, { code, msg ->
                    isLoading = false // 失败也解锁
                    callBack.onError("HttpHistory", code, msg)
                }
            )
        } else {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(
                gInfo?.chatId,
                30,
                lastTimMessage ?: netMessage?.v2Message, object : V2TIMValueCallback<List<V2TIMMessage>> {

                    override fun onSuccess(v2TIMMessages: List<V2TIMMessage>) {
                        // A short page, for example 12 of 30, means local history has run out, so
                        // paging switches to server history.
                        val isNoMoreMsg = v2TIMMessages.size < 30
                        netForward = isNoMoreMsg
                        lastTimMessage = v2TIMMessages.firstOrNull()

                        val isSuccess = onHistoryMessagesLoaded(v2TIMMessages, gInfo, true, callBack)
                        LogUtils.logError(
                            TAG, "loadChatMessages onSuccess, netForward = "
                                    + netForward + ", size = " + v2TIMMessages.size
                                    + " lastTimMessage:" + lastTimMessage?.seq
                        )
                        // The server cursor comes from the first text message in the data source.
                        // If there is none, lastMessage is null, which also clears lastTimMessage.
                        if (netForward) {
                            val msgInfo = dataSource?.messages?.firstOrNull {
                                it?.v2Message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                            }
                            loadChatMessages(msgInfo, false, callBack)
                        } else if (isSuccess) {
                            // Otherwise the next local page is requested with an empty MessageInfo
                            // that carries only the SDK anchor. It counts as an initial load when
                            // nothing is shown yet.
                            val emptyMsg = MessageInfo()
                            emptyMsg.v2Message = lastTimMessage
                            loadChatMessages(
                                emptyMsg, dataSource?.messages.isNullOrEmpty(), callBack
                            )
                        }
                    }

                    override fun onError(code: Int, desc: String) {
                        isLoading = false // 失败也解锁
                        callBack.onError(TAG, code, desc)
                        LogUtils.logError(
                            TAG, "loadChatMessages getGroupHistoryMessageList failed, code = $code, desc = $desc"
                        )
                    }
                })
        }
    }

    private fun loadLocalMessages(
        list: List<ChatHistoryBean>?, chatInfo: ChatInfo?,
        front: Boolean, callBack: ResultListener
    ) {
        // Results are dropped when currentChatInfo was replaced during the request (compared by
        // identity). An unsafe state also returns without calling callBack.
        if (chatInfo !== currentChatInfo) return // history相关都得校验
        if (!isSafe()) {
            TUIKitLog.w(TAG, "getLocalMessage unSafetyCall")
            return
        }

        // With front true the order is flipped before conversion, so [a, b, c] is prepended as c,
        // b, a.
        val reverse = list.orEmpty().toMutableList().apply {
            if (front) {
                reverse()
            }
        }

        val msgList = ChatMessageUtils.convertHistory(reverse, isGroup)
        dataSource?.addMessages(msgList, front)
        callBack.onSuccess(dataSource)
    }
}
