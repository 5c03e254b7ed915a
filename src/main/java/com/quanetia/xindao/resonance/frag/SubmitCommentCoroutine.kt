/*
 * Suspend function object that sends the stored fire comment body through the resonance service
 * reached from an HttpServiceManager.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.CommonResult
import com.quanetia.xindao.entity.resonance.FireCommentBody

internal class SubmitCommentCoroutine(
    private val body: FireCommentBody
) : suspend (HttpServiceManager) -> ResponseEntity<CommonResult>? {

    override suspend fun invoke(request: HttpServiceManager): ResponseEntity<CommonResult>? {
        // The nullable response entity is returned unchanged, so callers must handle a null
        // result.
        return request.resonanceServiceView.submitFireComment(
            body
        )
    }
}
