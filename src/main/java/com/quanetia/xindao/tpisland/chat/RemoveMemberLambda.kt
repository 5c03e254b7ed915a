/*
 * Used as a list modifier, it removes the first entry equal to the stored member; a null or
 * missing member changes nothing.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class RemoveMemberLambda(val member: ChatMember?) : (ArrayList<ChatMember>) -> Unit {
    override fun invoke(list: ArrayList<ChatMember>) {
        list.remove(member)
    }
}
