package com.quanetia.xindao.message

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.runMainThread
import com.quanetia.user.LoginState
import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.message.CATEGORY_GROUP
import com.quanetia.xindao.entity.message.CATEGORY_INTERACT
import com.quanetia.xindao.entity.message.CATEGORY_REPLY
import com.quanetia.xindao.entity.message.MessageBean

/**
 * The message categories the home menu counts: [id] is the server's category. Each keeps the
 * messages loaded so far (newest first), when a new-message toast last showed and whether one is showing.
 */
enum class ForbiddenWords(val id: Int) {
    Message(CATEGORY_REPLY),
    Resonance(CATEGORY_INTERACT),
    FloatChat(CATEGORY_GROUP);

    /** The signed-in user's messages: they empty on sign-out, as the home menu's unread ids do. */
    val messageList: Store<List<MessageBean>> = Store<List<MessageBean>>(emptyList()).also { list ->
        runMainThread { LoginState.flagStore.observeForever { if (!it) list.update(emptyList()) } }
    }

    val toastShownFlag: Store<Boolean> by lazy { Store(false) }

    val lastToastTime: Store<Long> by lazy { UserPreference("message_last_toast_time_$name", 0L) }

    /** Puts the messages not held yet before the held ones and hands [callback] the ids received. */
    fun handleMessages(list: List<MessageBean>, callback: ((List<String>) -> Unit)?) {
        val held = messageList.value
        val fresh = list.filter { bean -> held.findMessageById(bean.id) == null }
        if (fresh.isNotEmpty()) {
            messageList.update(fresh + held)
        }
        callback?.invoke(list.mapNotNull { it.id })
    }
}

private val messageReading by lazy { Store(false) }
private val rsnMessageReading by lazy { Store(false) }
private val groupMessageReading by lazy { Store(false) }

/** Whether the user is reading that category's messages now (no new-message toast then). */
@JvmName("messageReadingStore")
fun getMessageReading(): Store<Boolean> = messageReading

@JvmName("rsnMessageReadingStore")
fun getRsnMessageReading(): Store<Boolean> = rsnMessageReading

@JvmName("groupMessageReadingStore")
fun getGroupMessageReading(): Store<Boolean> = groupMessageReading
