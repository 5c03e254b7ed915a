/*
 * Bridges the Tencent IM SDK and the app's chat screens through one process-wide object. After
 * init registers its two SDK listeners, connection events set an online flag in chatState and are
 * passed on to every registered ChatStateListener. A successful connect while logged in fetches
 * the user's IM profile and writes the app's nickname back. Incoming messages go through an id set
 * that drops repeats, then to the listeners, and messages from the "administrator" sender that no
 * listener claims stay buffered in messageList. Shared state sits in lazy fields, each built on
 * first access by a small provider object.
 */
package com.quanetia.xindao.im.chat

import android.widget.ImageView
import androidx.collection.ArraySet
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.utils.AdminIdHolder
import com.quanetia.xindao.im.utils.TUIKitLog
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.route.util.getUserInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.state.AppEventBus
import app.fragment.ChatStateListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ChatManager {

    /**
     * Built on first access by MessageListProvider; it holds only messages from the
     * "administrator" sender that were neither repeats nor claimed by a listener.
     */
    private val messageList by lazy(MessageListProvider.instance)

    /**
     * Grows by one id for every received message, from any sender, because shouldSkipMessage adds
     * each id whatever the outcome.
     */
    private val seenMessageIds by lazy(StringSetProvider.instance)

    private val imScheduler by lazy(SchedulerProvider.instance)

    private val imListener by lazy(ImSdkListenerProvider.instance)

    private val chatState by lazy {
        ChatState()
    }

    private val advancedListener by lazy(AdvancedMsgListenerProvider.instance)

    /**
     * Hands out the live list under a read-only type; iterating it walks a snapshot, so adds or
     * removes made meanwhile by the message listener do not disturb the loop.
     */
    fun getMessageList(): List<V2TIMMessage> = messageList

    fun getGroupConfLive() = chatState.groupConf

    fun getStateListeners(): List<ChatStateListener> = chatState.stateListeners

    val adminIdsState get() = chatState.adminIds

    private var inited = false

    /** Registers the connection and message listeners with the IM, once. */
    fun init() {
        if (inited) return
        inited = true
        V2TIMManager.getInstance().addIMSDKListener(imListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedListener)
    }

    fun addStateListener(listener: ChatStateListener) {
        // The contains check keeps a listener from being registered twice, so it is never notified
        // twice for one event.
        if (!chatState.stateListeners.contains(listener)) chatState.stateListeners.add(listener)
    }

    fun removeStateListener(listener: ChatStateListener) {
        chatState.stateListeners.remove(listener)
    }

    /** Pushes the app's nickname to the signed-in user's IM profile. */
    private fun updateSelfInfo() {
        V2TIMManager.getInstance().getUsersInfo(listOf(V2TIMManager.getInstance().loginUser), SelfInfoFetchCallback())
    }

    /** An official account's message that was buffered or claimed: logged for the chat's trace. */
    private fun handleNewMessage(msg: V2TIMMessage) {
        TUIKitLog.i("ChatManager", "admin message ${msg.msgID} from ${msg.sender}")
    }

    /** A message already seen (by its id) is skipped. */
    private fun shouldSkipMessage(msg: V2TIMMessage): Boolean = !seenMessageIds.add(msg.msgID)

    /**
     * Each provider is a function object passed to lazy, so its collection or executor is made
     * only when the matching field is first read.
     */
    internal class MessageListProvider : () -> CopyOnWriteArrayList<V2TIMMessage> {

        companion object {
            val instance = MessageListProvider()
        }

        override fun invoke() = CopyOnWriteArrayList<V2TIMMessage>()
    }

    private val sceneImageBinder: (ImageView?) -> Unit = SceneImageBinder.instance

    internal class StringSetProvider : () -> ArraySet<String> {

        companion object {
            val instance = StringSetProvider()
        }

        override fun invoke() = ArraySet<String>()
    }

    internal class SchedulerProvider : () -> ScheduledExecutorService {

        companion object {
            val instance = SchedulerProvider()
        }

        override fun invoke() = Executors.newSingleThreadScheduledExecutor()
    }

    internal class ImSdkListenerProvider : () -> ImSdkListener {

        companion object {
            val instance = ImSdkListenerProvider()
        }

        override fun invoke() = ImSdkListener()
    }

    internal class AdvancedMsgListenerProvider : () -> AdvancedMsgListener {

        companion object {
            val instance = AdvancedMsgListenerProvider()
        }

        override fun invoke() = AdvancedMsgListener()
    }

    /**
     * Only onConnectSuccess sets the status to true; every other connection callback sets it to
     * false, and onConnecting does so without notifying listeners.
     */
    internal class ImSdkListener : V2TIMSDKListener() {

        override fun onConnectFailed(code: Int, error: String) {
            chatState.statProvider.setStatus(false)
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onConnectFailed")
            chatState.stateListeners.forEach {
                it.onConnectFailed(code, error)
            }
        }

        override fun onConnectSuccess() {
            chatState.statProvider.setStatus(true)
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onConnectSuccess")
            chatState.stateListeners.forEach {
                it.onConnectSuccess()
            }
            // The profile sync runs only once the SDK reports a logged-in state, because
            // updateSelfInfo asks for the current loginUser's info.
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                updateSelfInfo()
            }
        }

        override fun onConnecting() {
            chatState.statProvider.setStatus(false)
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onConnecting")
        }

        override fun onKickedOffline() {
            chatState.statProvider.setStatus(false)
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onKickedOffline")
            chatState.stateListeners.forEach {
                it.onKickedOffline()
            }
        }

        override fun onUserSigExpired() {
            chatState.statProvider.setStatus(false)
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onUserSigExpired")
            chatState.stateListeners.forEach {
                it.onUserSigExpired()
            }
            // The route string is a constant, so the else branch is taken: the router is looked
            // up, cast to IChatRouter, and logout(true) is called after listeners have heard of
            // the expiry.
            val router: IChatRouter? = if ("/im/feature_router".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            }
            router!!.logout(true)
        }

        override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
            TUIKitLog.e("TUIKit", "V2TIMSDKListener::onSelfInfoUpdated")
        }
    }

    internal class AdvancedMsgListener : V2TIMAdvancedMsgListener() {

        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Example: an "administrator" message no listener claims is added and kept, but
            // needHandle is already true, so it is logged if its sender is also in
            // AdminIdHolder.adminIds.
            var needHandle = false
            if (msg.sender == "administrator") {
                messageList.add(msg)
                needHandle = true
            }

            // A second delivery with an already seen id is added to the list above and then taken
            // out again here.
            if (shouldSkipMessage(msg)) {
                messageList.remove(msg)
            }

            // A listener that returns true claims the message: it leaves the buffer and is still
            // marked for handling, even if its sender is not "administrator".
            chatState.stateListeners.forEach {
                if (it.onNewMessage(msg)) {
                    messageList.remove(msg)
                    needHandle = true
                }
            }

            // The admin check comes last, so a message only reaches handleNewMessage if it was
            // buffered or claimed and its sender is a listed admin.
            if (needHandle && AdminIdHolder.adminIds.contains(msg.sender)) {
                handleNewMessage(msg)
            }
        }
    }

    internal class SelfInfoFetchCallback : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
        override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
            // Only one user was requested, so only the first entry is used; a null or empty result
            // changes nothing, and a missing app nickname writes null.
            v2TIMUserFullInfos?.firstOrNull()?.let { v2TIMUserFullInfo ->
                v2TIMUserFullInfo.nickname = getUserInfo()?.nickName
                // Update self user infos in TUIKit
                V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo,
                    ChatManager.SelfInfoSetCallback()
                )
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            TUIKitLog.e(
                "TUIKit",
                "updateUserInfo::getUsersInfo-onError"
            )
        }
    }

    internal class SelfInfoSetCallback : V2TIMCallback {
        override fun onSuccess() {
            TUIKitLog.e("TUIKit", "updateUserInfo::setSelfInfo-onSuccess")
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            TUIKitLog.e("TUIKit", "updateUserInfo::setSelfInfo-onError")
        }
    }

    internal class SceneImageBinder : (ImageView?) -> Unit {
        companion object {
            val instance = SceneImageBinder()
        }

        /**
         * Each call makes a new lazy value, so the scene image is looked up again on every bind
         * rather than cached.
         */
        fun bindSceneImage(view: ImageView?) {
            val img by lazy(SceneImageProvider.instance)
            // With a null view the safe call skips evaluating img, so SceneImageProvider does not
            // run and nothing is posted to inGroupState.
            view?.loadImage(img)
        }

        override fun invoke(view: ImageView?) {
            bindSceneImage(view)
        }
    }

    internal class SceneImageProvider : () -> String? {

        companion object {
            val instance = SceneImageProvider()
        }

        override fun invoke(): String? {
            // Without a group id, false is posted to inGroupState and no image is returned;
            // otherwise the current group config is searched for the scene matching sceneId.
            val groupId = getUserAccessInfo()?.groupId
            val conf = if (groupId.isNullOrEmpty()) {
                AppEventBus.inGroupState.post(false)
                null
            } else {
                chatState.groupConf.value
            }
            // Any null along the chain, whether no config, no matching scene or no room image,
            // gives null.
            return conf?.getSceneById(getUserAccessInfo()?.sceneId)?.roomImg
        }
    }

    internal class OfflinePushConfigCallback : V2TIMCallback {
        /**
         * Logs both outcomes of an offline push config request at debug level, and the error
         * branch includes the code and description.
         */
        override fun onSuccess() {
            TUIKitLog.d("V2TIMManager", "setOfflinePushConfig-onSuccess")
        }

        override fun onError(code: Int, desc: String) {
            TUIKitLog.d("V2TIMManager", "setOfflinePushConfig-onError:$code desc:$desc")
        }
    }
}
