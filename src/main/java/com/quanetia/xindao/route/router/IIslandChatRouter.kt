package com.quanetia.xindao.route.router

import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.route.BaseRouter
import com.quanetia.xindao.route.path.TopicIslandGroupRoute

/**
 * The topic islands' group chats (/topic_island_group/router): leave a group as a spectator,
 * open a group's chat room by its id.
 */
abstract class IIslandChatRouter : BaseRouter() {
    abstract fun exitGroup(groupId: String)

    /** The group's room, known by its id only (named, typed and anonymous by the room itself). */
    open fun openGroupChat(groupId: String) =
        TopicIslandGroupRoute.openChat(null, GroupBaseInfo(groupId, null, null, 2))
}
