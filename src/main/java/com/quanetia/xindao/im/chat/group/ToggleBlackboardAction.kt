/*
 * Shows or hides a group's blackboard through a suspend request run on a caller-supplied
 * HttpServiceManager.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupBlackboardStatBean

class ToggleBlackboardAction(private val groupId: String, private val show: Boolean) : suspend HttpServiceManager.() -> ResponseEntity<GroupBlackboardStatBean>? {

    override suspend fun invoke(scope: HttpServiceManager): ResponseEntity<GroupBlackboardStatBean>? {
        // The flag goes to the service as 1 when show is true and 0 otherwise.
        return scope.groupService.toggleBlackboard(groupId, if (show) 1 else 0)
    }

}
