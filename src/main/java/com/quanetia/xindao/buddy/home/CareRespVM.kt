/*
 * Acknowledges a pushed message by its id through the buddy service and ignores the response.
 */
package com.quanetia.xindao.buddy.home

import com.quanetia.xindao.feature.http.getBuddyServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class CareRespVM : BaseViewModel() {

    fun respCare(id: String) {
        launchRequest({ getBuddyServiceView().acknowledgePush(id) }, {})
    }

}
