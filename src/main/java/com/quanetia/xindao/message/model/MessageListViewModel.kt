package com.quanetia.xindao.message.model

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.message.ForbiddenWords
import com.quanetia.xindao.message.getMessageIdsLiveData
import com.quanetia.xindao.message.requestCategoryMessageList

/** One category's messages in the message centre, newest first, and which of them are still unread. */
class MessageListViewModel : ViewModel() {

    lateinit var category: ForbiddenWords

    val messages: Store<List<MessageBean>> get() = category.messageList

    /** Asks the server for the messages that came after the newest one held. */
    fun refresh() = requestCategoryMessageList(category.id)

    /** The message was opened: it leaves the unread ids that the home menu counts. */
    fun markRead(id: String?) {
        getMessageIdsLiveData(category).update { remove(id) }
    }
}
