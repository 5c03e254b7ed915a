/*
 * Removes the first list element equal to the captured member; if nothing matches, the list is
 * left unchanged.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class RemoveItemA(private val member: ChatMember): ((MutableList<ChatMember>) -> Unit) {
    override fun invoke(it: MutableList<ChatMember>) {
        it.remove(member)
    }

}
