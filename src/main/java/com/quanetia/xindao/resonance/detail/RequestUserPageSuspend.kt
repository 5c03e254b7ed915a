/*
 * When invoked, requests resonance detail for the stored uid, reading the view model's
 * userUniqueNo at call time rather than at construction.
 */
package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.resonanceServiceView
import app.api.HttpServiceManager

class RequestUserPageSuspend(
    private val uid: String,
    private val vm: ResonanceDetailVM,
) {
    suspend operator fun invoke(api: HttpServiceManager) =
        api.resonanceServiceView.getResonanceDetail(
            uid,
            vm.userUniqueNo()
        )
}
