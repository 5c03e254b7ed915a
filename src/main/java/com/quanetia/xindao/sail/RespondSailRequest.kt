package com.quanetia.xindao.sail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

class RespondSailRequest(private val bean: SailDetailBean, private val action: Int) {

    /**
     * bean.id and action are passed through unchanged; the result may be null.
     */
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<Any>? =
        httpSailService.acceptSailing(bean.id, action)
}
