/*
 * Callback that sets silentMsg on its captured bean.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailConversationBean

private class SetSilentMsg(
    private val bean: SailConversationBean,
    private val silent: Boolean,
) : (List<@JvmSuppressWildcards SailConversationBean>) -> Unit {

    override fun invoke(list: List<@JvmSuppressWildcards SailConversationBean>) {
        modify(list)
    }

    private fun modify(list: List<SailConversationBean>) {
        // The list is not used, so the flag changes even when the bean is not in it.
        bean.silentMsg = silent
    }
}
