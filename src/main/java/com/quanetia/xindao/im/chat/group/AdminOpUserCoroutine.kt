/*
 * Wraps one admin request on a group member as a suspend call that forwards op, group id and user
 * id to the group service.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

internal class AdminOpUserCoroutine(private val op: Int, private val groupId: String, private val userId: String) {
    suspend operator fun invoke(scope: HttpServiceManager): ResponseEntity<Any>? {
        return scope.groupService.adminOpUser(op, groupId, userId)
    }
}
