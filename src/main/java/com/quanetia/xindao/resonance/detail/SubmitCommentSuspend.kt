/*
 * Holds a fire comment body and submits it through the resonance service when invoked with an
 * HttpServiceManager.
 */
package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.resonance.FireCommentBody

class SubmitCommentSuspend(private val body: FireCommentBody) {
    suspend operator fun invoke(api: HttpServiceManager) =
        api.resonanceServiceView.submitFireComment(body)
}
