package com.quanetia.xindao.sail.conversation

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.sail.buildConversation
import com.quanetia.xindao.sail.loadCvsPage
import com.quanetia.xindao.sail.toSailDetailList

/**
 * 远航会话列表: the server's voyages, groups and group applies as conversations.
 */
class ConversationVM : BaseViewModel() {

    val conversations = Store<List<SailConversationBean>>()

    fun listData() = conversations

    fun loadData() {
        request(request = { loadCvsPage() }, success = { page ->
            conversations.update(page?.list.toSailDetailList()?.mapNotNull { it.buildConversation(null) } ?: emptyList())
        })
    }
}
