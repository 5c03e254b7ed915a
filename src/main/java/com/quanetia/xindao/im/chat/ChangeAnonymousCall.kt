/*
 * Packages a room anonymity change as a suspend function that runs against an HttpServiceManager.
 */
package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class ChangeAnonymousCall(private val roomId: String, private val isHost: Boolean) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    /**
     * A host sends 2 and anyone else sends 1. The response, which may be null, is returned as it
     * is.
     */
    override suspend fun invoke(requestService: HttpServiceManager): ResponseEntity<Any>? {
        // anonymity mode code sent to the group service
        return requestService.groupService.changeAnonymous(roomId, if (isHost) 2 else 1)
    }
}
