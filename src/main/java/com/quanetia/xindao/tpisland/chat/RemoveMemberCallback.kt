/*
 * Applied to a member list, it drops the first entry equal to the held member; when nothing
 * matches, the list is unchanged.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class RemoveMemberCallback(val member: ChatMember?) : (ArrayList<ChatMember>) -> Unit {

    override fun invoke(list: ArrayList<ChatMember>) {
        list.remove(member)
    }
}
