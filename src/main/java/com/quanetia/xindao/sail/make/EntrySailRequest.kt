/*
 * Suspend request, run against HttpServiceManager, that fetches sail details for the stored uuid,
 * using the same call as CheckSailRequest.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

class EntrySailRequest(private val uuid: String) : suspend HttpServiceManager.() -> ResponseEntity<List<SailDetailBean>> {
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<List<SailDetailBean>> {
        // Returns the response entity as is, without checking it for success.
        return manager.sailServiceView.getSailsByUuids(uuid)
    }
}
