/*
 * Suspend request that asks the group service to change the subscription of one group using the
 * stored type.
 */
package com.quanetia.xindao.im.order

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupInfoBean

internal class ChangeSubscribeCoroutine(
    private val bean: GroupInfoBean,
    private val type: Int
) : suspend (HttpServiceManager) -> ResponseEntity<Any>? {

    override suspend operator fun invoke(receiver: HttpServiceManager): ResponseEntity<Any>? {
        // A null groupId throws before the service call is made.
        return receiver.groupService.changeSubscribe(bean.groupId!!, type)
    }
}
