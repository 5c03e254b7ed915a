package com.quanetia.xindao.im.chat

import com.quanetia.xindao.im.chat.base.TopicUserItem

/** The state of the island room the user is in, for screens that read it outside the room's view model. */
class ChatStateHolder {

    /** The room's members' topic proposals, by user id. */
    class RoomState(val topicUsers: Map<String, TopicUserItem>)

    var roomState: RoomState? = null

    companion object {
        val instance = ChatStateHolder()
    }
}
