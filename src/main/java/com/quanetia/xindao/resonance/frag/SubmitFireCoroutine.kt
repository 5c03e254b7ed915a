/*
 * Suspend function object that publishes the stored fire body through the resonance service's
 * touchFire call.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.CommonResult
import com.quanetia.xindao.entity.resonance.FirePublishBody

internal class SubmitFireCoroutine(
    private val body: FirePublishBody
) : suspend (HttpServiceManager) -> ResponseEntity<CommonResult>? {

    override suspend fun invoke(request: HttpServiceManager): ResponseEntity<CommonResult>? {
        // The nullable response entity is passed straight back, so checking for null and failure
        // is left to the caller.
        return request.resonanceServiceView.touchFire(
            body
        )
    }
}
