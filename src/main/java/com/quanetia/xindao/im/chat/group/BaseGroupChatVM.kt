package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.im.BaseChatVM
import com.quanetia.xindao.im.chat.GroupChatManager
import java.util.concurrent.atomic.AtomicBoolean

/** A group chat's view model: its IM session and the lock that keeps a lantern from being sent twice. */
abstract class BaseGroupChatVM : BaseChatVM() {

    val chatManager: GroupChatManager by lazy(ChatSessionFactory())

    private val prayLock by lazy(FlagSupplier())

    fun prayLock(): AtomicBoolean = prayLock
}
