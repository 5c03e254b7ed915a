/*
 * Writes a fixed showingIndex into a blackboard bean's status, skipping a null bean or status.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.group.GroupBlackboardBean

class SetShowingIndexCallback(private val index: Int) : (GroupBlackboardBean?) -> Unit {
    override fun invoke(bean: GroupBlackboardBean?) {
        bean?.status?.showingIndex = index
    }
}
