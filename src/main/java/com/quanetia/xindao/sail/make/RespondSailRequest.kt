/*
 * Suspend request, run against HttpServiceManager, that answers a sail with an integer action
 * code.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

class RespondSailRequest(private val bean: SailDetailBean, private val action: Int) : suspend HttpServiceManager.() -> ResponseEntity<Any> {
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<Any> {
        // Only bean.id reaches the server, and no other field of the bean is sent.
        return manager.sailServiceView.acceptSailing(bean.id, action)
    }
}
