/*
 * Loads the next blackboard page for a group through a suspend function that the caller runs on an
 * HttpServiceManager.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupBlackboardStatBean

class ShowNextPageAction(private val groupId: String, private val page: Int) : suspend HttpServiceManager.() -> ResponseEntity<GroupBlackboardStatBean>? {

    /**
     * With page = 2, the service is asked for page 3.
     */
    override suspend fun invoke(scope: HttpServiceManager): ResponseEntity<GroupBlackboardStatBean>? {
        // request the page after the one currently shown
        return scope.groupService.loadNextPage(groupId, page + 1)
    }

}
