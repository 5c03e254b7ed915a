/*
 * When invoked, submits a resonance through the resonance service for the stored detail's id,
 * always passing the fixed second argument 1.
 */
package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.resonance.ResonanceDetailResp

class ResonanceCurMoodSuspend(private val resp: ResonanceDetailResp) {
    suspend operator fun invoke(api: HttpServiceManager) =
        api.resonanceServiceView.submitResonance(resp.id.orEmpty(), 1)
}
