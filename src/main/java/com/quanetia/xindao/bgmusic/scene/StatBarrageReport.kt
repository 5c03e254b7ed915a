/*
 * Sends the held violation body through groupService.reportViolation and returns its response
 * entity; invoke suspends, so call it from a coroutine.
 */
package com.quanetia.xindao.bgmusic.scene

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.ViolationBody

internal class StatBarrageReport(private val body: ViolationBody) {

    suspend operator fun invoke(service: HttpServiceManager): ResponseEntity<Any> = service.groupService.reportViolation(body)
}
