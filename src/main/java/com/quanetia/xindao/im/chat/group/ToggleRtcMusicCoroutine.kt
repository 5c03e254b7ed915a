/*
 * Captures a room id and status, then on invoke passes both to the group service's toggleRtcMusic
 * call.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

private class ToggleRtcMusicCoroutine(
    private val roomId: String,
    private val status: Int,
) {

    /**
     * Must run inside a coroutine and returns the service's nullable response unchanged.
     */
    suspend fun invoke(
        api: HttpServiceManager,
    ): ResponseEntity<Any>? {
        return api.groupService.toggleRtcMusic(roomId, status)
    }
}
