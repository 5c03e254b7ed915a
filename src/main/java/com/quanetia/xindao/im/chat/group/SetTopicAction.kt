/*
 * Sends a group's topic title and content as a suspend request that the caller runs on its
 * HttpServiceManager.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class SetTopicAction(private val groupId: String, private val title: String, private val content: String) : suspend HttpServiceManager.() -> ResponseEntity<Any>? {

    override suspend fun invoke(scope: HttpServiceManager): ResponseEntity<Any>? {
        return scope.groupService.setTopic(groupId, title, content)
    }

}
