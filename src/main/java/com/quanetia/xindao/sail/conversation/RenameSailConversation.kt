/*
 * Callback that renames the first bean whose sailInfo id equals the pair's first value, using its
 * second value.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailConversationBean

private class RenameSailConversation(
    private val idToName: Pair<String, String>?,
    ) : (List<@JvmSuppressWildcards SailConversationBean>) -> Unit {

    override fun invoke(list: List<@JvmSuppressWildcards SailConversationBean>) {
        modify(list)
    }

    private fun modify(list: List<SailConversationBean>) {
        list.firstOrNull {
            // The non-null check stops a null pair or null first value from matching beans whose
            // sailInfo id is null.
            it.sailInfo?.id != null && it.sailInfo?.id == idToName?.first
        }?.sailInfo?.name = idToName?.second
    }
}
