/*
 * Deletes one pray comment by sending only its id to the group service, returning that call's
 * response or null.
 */
package com.quanetia.xindao.im.chat.group

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.chat.IMPrayCommentBean

internal class DelPrayCoroutine(private val bean: IMPrayCommentBean) {
    suspend operator fun invoke(scope: HttpServiceManager): ResponseEntity<Any>? {
        return scope.groupService.deletePray(bean.id)
    }
}
