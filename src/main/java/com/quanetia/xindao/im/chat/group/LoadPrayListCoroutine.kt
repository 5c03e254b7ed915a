/*
 * Fetches one page of pray comments for a group through the group service; the nullable page is
 * forwarded unchanged.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.chat.IMPrayCommentBean

internal class LoadPrayListCoroutine(
    private val groupId: String,
    private val page: Int?
) {
    suspend fun runLoad(scope: HttpServiceManager): ResponseEntity<List<IMPrayCommentBean>>? {
        return scope.groupService.loadPrayList(groupId, page)
    }
}
