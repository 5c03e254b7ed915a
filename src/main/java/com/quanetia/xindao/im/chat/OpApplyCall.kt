/*
 * Packages a role change for one user in a room as a suspend function. It sends the same request
 * as ChangeToListenCall, with the role passed through unchanged.
 */
package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class OpApplyCall(private val roomId: String, private val role: Int, private val userId: String) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    override suspend fun invoke(requestService: HttpServiceManager): ResponseEntity<Any>? {
        return requestService.groupService.changeRole(roomId, role, userId)
    }
}
