package com.quanetia.xindao.im.chat

import app.fragment.ResultListener
import app.message.MessageInfo
import com.quanetia.cookielib.livedata.LiveEventImp
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.quanetia.xindao.entity.chat.IMMusicEventBean
import com.quanetia.xindao.entity.chat.IMPrayCommentBean
import com.quanetia.xindao.entity.group.GroupBlackboardStatBean
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.chat.group.AdminOpResultCallback
import com.quanetia.xindao.im.chat.group.AdminOpUserCoroutine
import com.quanetia.xindao.im.chat.group.GroupVoiceVM
import com.quanetia.xindao.im.chat.group.ToggleBlackboardAction
import com.quanetia.xindao.im.quitGroupRequest
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * The island room: the group shown, its members and their roles (owners, admins, speakers, the
 * signed-in member), the user's own role (1 host, 3 speaker, 4 and 5 audience), hands-up
 * applications, the scene component, the blackboard and the close countdown.
 */
abstract class BaseRoomVM : GroupVoiceVM() {

    var groupInfo: GroupBaseInfo? = null
        private set

    val groupId: String? get() = groupInfo?.groupId

    fun groupInfo() = groupInfo

    fun getCurrentGroup() = groupInfo

    /** The room's IM session, which sends the room's own custom messages. */
    fun master() = chatManager

    // members and roles
    private val memberList = ArrayList<ChatMember>()
    val memberListStore = Store<List<ChatMember>>()
    private val admins = Store<MutableList<ChatMember>>(ArrayList())
    private val owners = Store<MutableList<ChatMember>>(ArrayList())
    private val speakers = Store<MutableList<ChatMember>>(ArrayList())
    private val currentMember = Store<ChatMember>()
    private val hostInfo = Store<ChatMember>()
    private val syncDone = LiveEventImp<Boolean>()

    fun members(): MutableList<ChatMember> = memberList
    fun admins() = admins
    fun owners() = owners
    fun speakers() = speakers
    fun currentMember() = currentMember
    fun hostInfo() = hostInfo
    fun syncDone() = syncDone

    /** The user's own role in the room. */
    val role = Store<Int>()
    val roleStore get() = role
    fun getRoleType() = role

    /** Hands-up applications, split into the assistants' and the others'. */
    private val applyList = Store<List<ChatMember>>(emptyList())
    private val assistantList = Store<List<ChatMember>>(emptyList())
    private val waitingList = Store<List<ChatMember>>(emptyList())
    fun applyList() = applyList
    fun assistantList() = assistantList
    fun waitingList() = waitingList

    // the group
    private val groupBrief = Store<GroupBriefBean?>()
    val componentStore = Store<ChatGroupComponent>()
    /** The island configuration the app holds. */
    val groupConfMeta: GroupConfMeta? get() = ChatManager.getGroupConfLive().value
    private val blackboard = Store<GroupBlackboardStatBean?>()
    private val receivedMessage = LiveEventImp<V2TIMMessage>()
    private val silentEntry = Store(false)
    val focus = Store(true)

    fun getGroupBrief() = groupBrief
    fun currentComponent() = componentStore
    fun currentSceneId() = componentStore.value?.sceneId
    fun blackboard() = blackboard
    fun receivedMessage() = receivedMessage
    /** The lanterns lit and the music events the room's messages carry, and the last message rolled back. */
    val prayComment = LiveEventImp<IMPrayCommentBean?>()
    val musicEventBody = LiveEventImp<IMMusicEventBean?>()
    var rollbackMsgSeq: Long? = null
    fun updatePrayComment(bean: IMPrayCommentBean?) = prayComment.post(bean)
    fun updateMusicEvent(bean: IMMusicEventBean?) = musicEventBody.post(bean)
    fun eggInfo() = chatManager.eggInfo
    fun handsUpType() = Store(groupBrief.value?.handleApply)
    val groupRoleMode get() = groupBrief.value?.type
    fun isMusicAllowed() = groupBrief.value?.musicRole == 2
    fun canSwitchRole() = groupBrief.value?.handleApply == 1
    fun isOpenMode() = hostInfo.value?.anonymous == 2
    /** The scene component's state: 2 while the island sails to another scene. */
    fun sailState() = componentStore.value?.status ?: 0

    // page events and closing
    private val hideKeyboard = LiveEventImp<Boolean>()
    private val refreshEvent = LiveEventImp<Boolean>()
    private val showSelect = Store(false)
    private val closeCountdown = Store(0L)
    /** Whether the room's chat countdown runs. */
    val countdownState = Store(false)
    private val exitFlag = AtomicBooleanSupplier()
    val isClosing = AtomicBooleanSupplier()

    fun getHideKeyboardEvent() = hideKeyboard
    fun getRefreshEvent() = refreshEvent
    fun getShowSelect() = showSelect
    fun getCloseCountdown() = closeCountdown
    fun getExitFlag() = exitFlag

    /** The chat pauses (rather than stops) unless the user chose to leave. */
    fun shouldPause() = !exitFlag.get()

    fun updateGroup(info: GroupBaseInfo) {
        groupInfo = info
        refreshGroupInfo()
    }

    fun refreshGroupInfo() {
        chatManager.provider?.updateGroupInfo { groupBrief.update(it) }
    }

    fun onPageStart() = refreshGroupInfo()

    /** The group's brief, shown as a tip in the chat. */
    fun addGroupTips(info: GroupBriefBean) {
        val id = groupId ?: return
        val tip = "{\"xindaoCustom\":{\"type\":0,\"content\":${com.google.gson.JsonPrimitive(info.theme.orEmpty())}}}"
        val message = V2TIMManager.getMessageManager().createCustomMessage(tip.toByteArray())
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(
            message, id, V2TIMManager.getInstance().loginUser, null
        )
    }

    fun updateMember(member: ChatMember) {
        val id = member.userId ?: return
        chatManager.provider?.groupMembers?.put(id, member)
    }

    fun updateList(list: List<ChatMember>) = memberListStore.update(ArrayList(list))

    fun updateOnlineMembers(list: List<ChatMember>?) {
        memberList.clear()
        list?.let { memberList.addAll(it) }
        updateList(memberList)
    }

    fun markSilentEntry(silent: Boolean) = silentEntry.update(silent)

    fun handleRawMessage(msg: V2TIMMessage) = receivedMessage.post(msg)

    fun handleEggMessage(msg: MessageInfo?) = refreshGroupInfo()

    /** A talk-seat change: the member's lists and, when it is the user, the user's role. */
    fun handleCustomMessage(msg: IMMessageCustomTalkBean) {
        val userId = msg.talkMemberUserId
        val member = members().firstOrNull { it.userId == userId }
        when (msg.action) {
            3 -> member?.let { m -> speakers.modify { if (none { it.userId == userId }) add(m) } }
            6 -> speakers.modify { removeAll { it.userId == userId } }
            7 -> member?.let { hostInfo.update(it) }
        }
        if (msg.action == 3 || msg.action == 4) {
            applyList.update(applyList.value.filter { it.userId != userId })
        }
        if (userId == V2TIMManager.getInstance().loginUser) {
            when (msg.action) {
                3 -> role.update(3)
                6 -> role.update(4)
                7 -> role.update(1)
            }
        }
    }

    /** Agrees to (1) or rejects (2) [member]'s hands-up; agreeing with [asHost] makes them the host. */
    fun handleApply(op: Int, member: ChatMember, message: String? = null, asHost: Boolean = false) {
        val id = groupId ?: return
        val userId = member.userId ?: return
        val code = if (op == 2) 4 else if (asHost) 7 else 3
        launchRequest({ OpApplyCall(id, code, userId).invoke(this) }, {
            applyList.update(applyList.value.filter { it.userId != userId })
        })
    }

    /** Mute (1), unmute (2) or remove (3) [userId], or dismiss the group (4). */
    fun sendAction(action: Int, userId: String?) {
        val id = groupId ?: return
        launchRequest({ AdminOpUserCoroutine(action, id, userId.orEmpty()).invoke(this) },
            AdminOpResultCallback(action, null)::showResultToast)
    }

    /** Takes the user from the talk seat back to the audience. */
    fun setLeaveConfirmed(confirmed: Boolean) {
        val id = groupId ?: return
        if (!confirmed) return
        launchRequest({ OpRoleToListenerCall(id, V2TIMManager.getInstance().loginUser).invoke(this) }, {
            role.update(4)
        })
    }

    /** Switches the user's identity in the room: the host's open one, or anonymous. */
    fun switchRealRole(isHost: Boolean) {
        val id = groupId ?: return
        launchRequest({ ChangeAnonymousCall(id, isHost).invoke(this) }, {
            role.update(if (role.value == 4) 5 else 4)
        })
    }

    fun setBlackboardOpen(open: Boolean) {
        val id = groupId ?: return
        launchRequest({ ToggleBlackboardAction(id, open).invoke(this) }, { blackboard.update(it) })
    }

    fun quitIsland(onResult: (Boolean, String?) -> Unit) {
        val id = groupId ?: return onResult(false, null)
        launchRequest({ quitGroupRequest(id) }, { onResult(true, null) }, { _, msg -> onResult(false, msg) })
    }

    fun adminExit(groupId: String?, onDone: () -> Unit) {
        groupId ?: return onDone()
        launchRequest({ quitGroupRequest(groupId) }, { onDone() }, { _, _ -> onDone() })
    }

    /** Counts [seconds] down by [step] each second, then closes the island. */
    fun startCloseCountdown(seconds: Int, step: Int) {
        viewModelScope.launch {
            var left = seconds.toLong()
            while (left > 0) {
                closeCountdown.update(left)
                delay(1000)
                left -= step
            }
            closeCountdown.update(0L)
            isClosing.set(true)
            chatManager.dismissOrQuitGroup(object : ResultListener {
                override fun onSuccess(data: Any?) = refreshEvent.post(true)
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    isClosing.set(false)
                    refreshEvent.post(true)
                }
            })
        }
    }
}
