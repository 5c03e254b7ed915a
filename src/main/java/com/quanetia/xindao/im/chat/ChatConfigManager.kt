package com.quanetia.xindao.im.chat

import app.fragment.ChatStateListener
import app.fragment.ResultListener
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.quanetia.xindao.entity.chat.IMMessageBean
import com.quanetia.xindao.entity.chat.toChatMessageBean
import com.quanetia.xindao.im.utils.ChatMessageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The app's door to the IM: signing in, joining the user's island group, and the listeners of
 * messages and group changes.
 */
object ChatConfigManager {
    private const val TAG = "ChatConfigManager"

    val instance get() = this

    /** Registers ChatManager's connection and message listeners with the IM (once). */
    fun initConfig() = ChatManager.init()

    fun getImageHost(): String? = ChatManager.getGroupConfLive().value?.imgDomain

    fun add(listener: ChatStateListener) = addListener(listener)

    fun remove(listener: ChatStateListener) = removeListener(listener)

    fun addListener(listener: ChatStateListener) {
        ChatManager.addStateListener(listener)
    }

    fun removeListener(listener: ChatStateListener) {
        ChatManager.removeStateListener(listener)
    }

    private val msgListeners = HashMap<IMsgListener, ChatStateListener>()

    /** Hands each custom message that passes the listener's filter to it as its kind of bean. */
    fun addMsgListener(listener: IMsgListener) {
        if (msgListeners.containsKey(listener)) return
        val state = object : ChatStateListener() {
            override fun onNewMessage(message: V2TIMMessage?): Boolean {
                val custom = ChatMessageUtils.getCustomBean(message) ?: return false
                val bean = custom.toChatMessageBean() ?: return false
                return runBlocking(Dispatchers.Unconfined) {
                    listener.msgFilter(IMMessageBean(content = custom.content, data = custom)) &&
                        listener.onReceiverChatMessage(bean)
                }
            }
        }
        msgListeners[listener] = state
        addListener(state)
    }

    fun removeMsgListener(listener: IMsgListener) {
        msgListeners.remove(listener)?.let { removeListener(it) }
    }

    fun addGroupListener(listener: V2TIMGroupListener) = V2TIMManager.getInstance().addGroupListener(listener)

    fun removeGroupListener(listener: V2TIMGroupListener) = V2TIMManager.getInstance().removeGroupListener(listener)

    fun loginIm(userId: String?, userSig: String?, callback: ResultListener?) = login(userId, userSig, callback)

    /** Signs userId in with its IM signature (the token of the user's access info). */
    fun login(userId: String?, userSig: String?, callback: ResultListener?) {
        initConfig()
        V2TIMManager.getInstance().login(userId, userSig, Callback(callback))
    }

    /** Signs in if need be, then joins the island group of the user's access info. */
    fun joinGroup(userId: String?, userSig: String?, callback: ResultListener?) {
        val groupId = getUserAccessInfo()?.groupId
        if (groupId.isNullOrEmpty()) {
            callback?.onError(TAG, -1, "no group")
            return
        }
        val join = { V2TIMManager.getInstance().joinGroup(groupId, null, Callback(callback)) }
        if (V2TIMManager.getInstance().loginUser == userId) {
            join()
        } else {
            login(userId, userSig, object : ResultListener {
                override fun onSuccess(data: Any?) = join()

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    callback?.onError(module, errCode, errMsg)
                }
            })
        }
    }

    private class Callback(private val callback: ResultListener?) : V2TIMCallback {
        override fun onSuccess() {
            callback?.onSuccess(null)
        }

        override fun onError(code: Int, desc: String?) {
            callback?.onError(TAG, code, desc)
        }
    }
}
