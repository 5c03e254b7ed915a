/*
 * Deletes a listed sail conversation when a callback reports action 1, by finding the bean whose
 * sailInfo id matches and asking the view model's repository to delete it.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.route.util.logEvent

internal class DeleteSailConversationHandler(
    private val action: Int,
    private val vm: ConversationVM,
    private val id: String,
) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        onChanged(any)
    }

    private fun onChanged(any: Any?) {
        if (action == 1) {
            val value = vm.conversations.value as List<SailConversationBean>?
            val bean = value?.firstOrNull { it.sailInfo?.id == id }
            if (bean != null) {
                vm.getRepository().deleteSailConversation(bean)
            }
            // This event is logged for action 1 even when no bean matched.
            logEvent("YHJM0004")
        }
    }
}
