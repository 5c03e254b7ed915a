/*
 * Callback that ignores its argument and, only when type is 1, posts the bean to entryChat and
 * logs an event.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.route.util.logEvent

class SailDetailUpdater(
    private val type: Int,
    private val vm: ApplyVM,
    private val bean: SailDetailBean
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // Any other type value turns the call into a no-op.
        if (type == 1) {
            vm.entryChat.postValue(bean)
            logEvent("YHJM0004")
        }
    }
}
