/*
 * Wraps a sail status check as a suspend call that runs against HttpServiceManager and takes no
 * constructor input.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

class CheckStatRequest : suspend HttpServiceManager.() -> ResponseEntity<Any> {
    /**
     * The first argument is fixed at 1, and the payload is untyped.
     */
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<Any> {
        // second argument is left at its default value
        return manager.sailServiceView.checkSail(1)
    }
}
