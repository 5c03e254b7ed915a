/*
 * When applied to a member list, it removes the first entry equal to the held member; a null or
 * absent member leaves the list as is.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class ListRemoveAction(private val member: ChatMember?) : (ArrayList<ChatMember>) -> Unit {
    override fun invoke(list: ArrayList<ChatMember>) {
        list.remove(member)
    }
}
