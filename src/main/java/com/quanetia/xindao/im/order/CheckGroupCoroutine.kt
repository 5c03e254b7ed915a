/*
 * Suspend request that sends a list of group ids to the group service and returns its list of
 * group info beans.
 */
package com.quanetia.xindao.im.order

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.CheckGroupBody
import com.quanetia.xindao.entity.group.GroupInfoBean

internal class CheckGroupCoroutine(
    private val groups: List<String>
) : suspend (HttpServiceManager) -> ResponseEntity<List<GroupInfoBean>>? {

    override suspend operator fun invoke(receiver: HttpServiceManager): ResponseEntity<List<GroupInfoBean>>? {
        // The ids are wrapped in a CheckGroupBody rather than sent as a bare list.
        return receiver.groupService.checkGroups(CheckGroupBody(groups))
    }
}
