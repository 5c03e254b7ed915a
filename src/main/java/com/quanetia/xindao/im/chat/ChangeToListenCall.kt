/*
 * Packages a role change for one user in a room as a suspend function that runs against an
 * HttpServiceManager.
 */
package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class ChangeToListenCall(private val roomId: String, private val role: Int, private val userId: String) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    override suspend fun invoke(requestService: HttpServiceManager): ResponseEntity<Any>? {
        // The role code is passed through as given.
        return requestService.groupService.changeRole(roomId, role, userId)
    }
}
