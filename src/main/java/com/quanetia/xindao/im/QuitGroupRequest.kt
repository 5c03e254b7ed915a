package com.quanetia.xindao.im

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.ChatGroupInfo

/**
 * Forwards the quit request to groupService and returns its response as is.
 */
suspend fun HttpServiceManager.quitGroupRequest(groupId: String): ResponseEntity<ChatGroupInfo> = this.groupService.quitGroup(
    groupId
)
