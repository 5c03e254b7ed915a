/*
 * Callback that removes the conversation with a given conversationId from a mutable list.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailConversationBean

private class RemoveSailConversation(
    private val conversationId: String
) : (MutableList<@JvmSuppressWildcards SailConversationBean>) -> Unit {

    override fun invoke(list: MutableList<@JvmSuppressWildcards SailConversationBean>) {
        modify(list)
    }

    private fun modify(list: MutableList<SailConversationBean>) {
        // Only the first matching bean is removed, so later duplicates stay; no match leaves the
        // list unchanged.
        list.firstOrNull { it.conversationId == conversationId }?.let {
            list.remove(it)
        }
    }
}
