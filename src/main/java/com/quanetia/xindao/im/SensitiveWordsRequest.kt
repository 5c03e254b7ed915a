/*
 * Asks the group service for sensitive words, optionally scoped to an id, and returns the possibly
 * null response.
 */
package com.quanetia.xindao.im

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.SensitiveResp

suspend fun HttpServiceManager.sensitiveWordsRequest(id: Long): ResponseEntity<SensitiveResp>? {
    // Non-positive ids are sent as null
    return groupService.getSensitiveWords(if (id > 0) id else null)
}
