/*
 * Wraps a sail lookup by uuid as a suspend call that runs against HttpServiceManager.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

class CheckSailRequest(private val uuid: String) : suspend HttpServiceManager.() -> ResponseEntity<List<SailDetailBean>> {
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<List<SailDetailBean>> {
        // Passes the stored uuid unchanged and returns the response entity with its list of
        // details.
        return manager.sailServiceView.getSailsByUuids(uuid)
    }
}
