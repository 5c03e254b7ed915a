/*
 * Packages switching one user's microphone on or off in a room as a suspend function that runs
 * against an HttpServiceManager.
 */
package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class ChangeUserMicCall(private val roomId: String, private val userId: String, private val isOn: Boolean) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    /**
     * On sends 3 and off sends 4.
     */
    override suspend fun invoke(requestService: HttpServiceManager): ResponseEntity<Any>? {
        // microphone operation code sent to the group service
        return requestService.groupService.changeUserMic(roomId, userId, if (isOn) 3 else 4)
    }
}
