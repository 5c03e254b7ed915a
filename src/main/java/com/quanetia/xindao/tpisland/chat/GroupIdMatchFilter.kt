/*
 * Predicate that matches group beans whose groupId equals the captured state's groupId, which is
 * read again on every call.
 */
package com.quanetia.xindao.tpisland.chat

import app.state.ChatGroupState
import com.quanetia.xindao.entity.island.IslandChatGroupBean

internal class GroupIdMatchFilter(private val state: ChatGroupState) :
    (IslandChatGroupBean) -> Boolean {

    override fun invoke(gg: IslandChatGroupBean) = gg.groupId == state.groupId
}
