/*
 * Fetches a group's configuration for a label through the group service and returns its nullable
 * response unchanged.
 */
package com.quanetia.xindao.im

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupConfMeta

suspend fun HttpServiceManager.refreshConfRequest(label: String): ResponseEntity<GroupConfMeta>? {
    return groupService.getGroupConf(label)
}
