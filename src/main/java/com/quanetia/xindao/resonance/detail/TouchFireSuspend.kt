/*
 * Holds a fire publish body and passes it to the resonance service's touchFire when invoked.
 */
package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.resonance.FirePublishBody

class TouchFireSuspend(private val body: FirePublishBody) {
    suspend operator fun invoke(api: HttpServiceManager) = api.resonanceServiceView.touchFire(body)
}
