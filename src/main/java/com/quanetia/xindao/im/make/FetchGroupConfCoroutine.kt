/*
 * Wraps the group-config request as a suspending function with HttpServiceManager as receiver. The
 * group id is fixed at construction, so the caller supplies only the service manager.
 */
package com.quanetia.xindao.im.make

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupConfMeta
import app.api.HttpServiceManager

class FetchGroupConfCoroutine(
    private val groupId: String
) : suspend HttpServiceManager.() -> ResponseEntity<GroupConfMeta> {
    override suspend fun invoke(request: HttpServiceManager): ResponseEntity<GroupConfMeta> {
        return request.groupService.getGroupConf(groupId)
    }
}
