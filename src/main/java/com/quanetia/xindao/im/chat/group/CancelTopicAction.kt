/*
 * Packages a topic cancellation as a suspendable request run against an HttpServiceManager
 * receiver supplied by the caller.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class CancelTopicAction(private val topicId: String) : suspend HttpServiceManager.() -> ResponseEntity<Any>? {

    override suspend fun invoke(scope: HttpServiceManager): ResponseEntity<Any>? {
        return scope.groupService.cancelTopic(topicId)
    }

}
