package com.quanetia.xindao.sail.conversation

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.route.event.ImEvent
import com.quanetia.xindao.sail.buildConversation
import com.quanetia.xindao.sail.loadCvsPage
import com.quanetia.xindao.sail.toSailDetailList

/**
 * 远航会话列表: the server's voyages, groups and group applies as conversations. It keeps them
 * itself, so it is also the repository the delete confirm (DeleteSailConversationHandler) asks.
 */
class ConversationVM : BaseViewModel() {

    val conversations = Store<List<SailConversationBean>>()

    fun listData() = conversations

    fun loadData() {
        request(request = { loadCvsPage() }, success = { page ->
            conversations.update(page?.list.toSailDetailList()?.mapNotNull { it.buildConversation(null) } ?: emptyList())
        })
    }

    private val enterSail = BaseLiveEvent<SailConversationBean>()

    /** The voyage to enter, picked from a voyage's start notice. */
    fun enterSail() = enterSail

    fun getRepository() = this

    /** Answers the voyage invitation [id] (1 accepts, 2 refuses), then loads the list anew. */
    fun respondInvite(id: String, status: Int) = request({ respondSail(id, status) }, { loadData() })

    /** A voyage event came over IM (invited, set sail, refused, ended): the list loads anew. */
    fun receiveSailEvent(event: IMSailEventBean) = loadData()

    /** The conversations changed: the list takes them. */
    fun updateConversations(list: List<SailConversationBean>) = conversations.update(list)

    /** Deletes the voyage of [bean] at the server, then takes it off the list and closes what it shows. */
    fun deleteSailConversation(bean: SailConversationBean) {
        val id = bean.sailInfo?.id ?: return
        request({ sailServiceView.deleteSail(id) }, {
            conversations.update(conversations.value?.filter { it !== bean })
            ImEvent.sailClose().post(id)
        })
    }
}
