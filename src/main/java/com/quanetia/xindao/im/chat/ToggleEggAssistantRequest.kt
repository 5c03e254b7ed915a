/*
 * Extension that hands the egg assistant toggle straight to groupService and returns its possibly
 * null response.
 */
package com.quanetia.xindao.im.chat

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

suspend fun HttpServiceManager.toggleEggAssistantRequest(id: String, role: Int, eggs: Int): ResponseEntity<Any>? =
    groupService.toggleEggAssistant(id, role, eggs)
