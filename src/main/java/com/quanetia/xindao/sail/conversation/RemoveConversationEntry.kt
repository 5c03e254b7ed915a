/*
 * Callback that removes one bean's id from a String-to-Int map.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailConversationBean

private class RemoveConversationEntry(
    private val bean: SailConversationBean,
) : (MutableMap<@JvmSuppressWildcards String, @JvmSuppressWildcards Int>) -> Unit {

    override fun invoke(map: MutableMap<@JvmSuppressWildcards String, @JvmSuppressWildcards Int>) {
        modify(map)
    }

    /**
     * A missing id leaves the map unchanged, so repeated calls are harmless.
     */
    private fun modify(map: MutableMap<String, Int>) {
        map.remove(bean.id)
    }
}
