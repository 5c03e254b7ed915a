package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.resonance.ResonanceResp

class FetchResonance(private val resonanceId: String) : suspend (HttpServiceManager) -> ResponseEntity<ResonanceResp> {
    override suspend fun invoke(api: HttpServiceManager): ResponseEntity<ResonanceResp> {
        // Suspends until submitResonance returns, then hands back the response wrapper as is.
        return api.resonanceServiceView.submitResonance(resonanceId)
    }
}
