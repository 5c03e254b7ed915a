/*
 * Sorts chat members by a numeric weight that is computed for each member.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class MemberSortComparator : Comparator<ChatMember> {

    // 按权重降序：群主 > 角色 1 > 角色 2 > 其余按 priority
    override fun compare(o1: ChatMember, o2: ChatMember): Int {
        // o2's weight is passed first, so the order is descending. For example, an owner (10)
        // comes before a member with priority 0 (7), and priority 1 (6) comes after priority 0.
        return compareValues(
            when {
                o2.isOwner -> 10L
                o2.role == 1 -> 9L
                o2.role == 2 -> 8L
                else -> 7L - o2.priority
            },
            when {
                o1.isOwner -> 10L
                o1.role == 1 -> 9L
                o1.role == 2 -> 8L
                else -> 7L - o1.priority
            }
        )
    }
}
