/*
 * Holds a GroupPrayBody and, when invoked from a coroutine, sends it through the group service's
 * sendPray call.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupPrayBody

private class SendLanternCoroutine(
    private val body: GroupPrayBody
) {

    /**
     * The API is passed in per call rather than stored, and the response may be null.
     */
    suspend fun invoke(
        api: HttpServiceManager
    ): ResponseEntity<Any>? {
        return api.groupService.sendPray(body)
    }
}
