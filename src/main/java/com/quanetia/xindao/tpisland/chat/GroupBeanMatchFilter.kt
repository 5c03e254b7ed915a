/*
 * Predicate that matches any group bean whose groupId equals the groupId of the bean captured at
 * construction.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.entity.island.IslandChatGroupBean

internal class GroupBeanMatchFilter(private val bean: IslandChatGroupBean) :
    (IslandChatGroupBean) -> Boolean {

    override fun invoke(gg: IslandChatGroupBean) = gg.groupId == bean.groupId
}
