package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.sail.SailConversationBean

/**
 * The voyage events the voyage screen (ConversationAct) follows: a voyage event that came over IM
 * (SailInitProvider hands it on), the voyages' conversations changed (whether, and the list), and a
 * voyage closed (its id).
 */
object ImEvent {

    private val sailEvent = BaseLiveEvent<IMSailEventBean>()

    private val conversationChange = BaseLiveEvent<Pair<Boolean, List<SailConversationBean>>>()

    private val sailClose = BaseLiveEvent<String>()

    fun sailEvent() = sailEvent

    fun conversationChange() = conversationChange

    fun sailClose() = sailClose
}
