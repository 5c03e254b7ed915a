/*
 * Sends the bean's id with the given action to the sail-accept endpoint and returns the nullable
 * response.
 */
package com.quanetia.xindao.sail

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

class RespondSailRequest(private val bean: SailDetailBean, private val action: Int) {

    /**
     * As a member extension, invoke can only be called where both this object and an
     * HttpServiceManager are in scope.
     */
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<Any>? =
        sailServiceView.acceptSailing(bean.id, action)
}
