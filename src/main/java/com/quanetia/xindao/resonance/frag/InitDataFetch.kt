/*
 * Stateless suspend call that loads the resonance list from resonanceServiceView and returns the
 * response wrapper unchanged, so one instance can be reused.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.resonance.ResonancesResp

class InitDataFetch : suspend (HttpServiceManager) -> ResponseEntity<ResonancesResp> {
    override suspend fun invoke(api: HttpServiceManager): ResponseEntity<ResonancesResp> {
        return api.resonanceServiceView.getResonanceList()
    }
}
