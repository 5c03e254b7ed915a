package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

/**
 * Unlike the other role calls, the role code is fixed, so callers pass only room and user.
 */
class OpRoleToListenerCall(private val roomId: String, private val userId: String) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    override suspend fun invoke(requestService: HttpServiceManager): ResponseEntity<Any>? {
        // 6 is the role operation code for turning a user into a listener
        return requestService.groupService.changeRole(roomId, 6, userId)
    }
}
