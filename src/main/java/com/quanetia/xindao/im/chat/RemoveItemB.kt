/*
 * Works the same as RemoveItemA: it removes the first element equal to the captured member and
 * otherwise leaves the list unchanged.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.xindao.im.chat.base.ChatMember

internal class RemoveItemB(private val member: ChatMember): ((MutableList<ChatMember>) -> Unit) {
    override fun invoke(it: MutableList<ChatMember>) {
        it.remove(member)
    }

}
