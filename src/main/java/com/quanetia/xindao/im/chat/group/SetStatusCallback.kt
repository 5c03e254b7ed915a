/*
 * Sets a blackboard bean's status to 1 if active and 0 otherwise, ignoring a null bean or status.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.group.GroupBlackboardBean

class SetStatusCallback(private val active: Boolean) : (GroupBlackboardBean?) -> Unit {

    override fun invoke(it: GroupBlackboardBean?) {
        it?.status?.status = if (active) 1 else 0
    }

}
