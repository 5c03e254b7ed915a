/*
 * View model that blacklists a user via launchRequest, toasting through AddBlackListToastCallback.
 */
package com.quanetia.xindao.report

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ReportMenuVM: BaseViewModel(){

    fun addBlackList(uuid: String?) {
        launchRequest({
            // A null uuid is sent as an empty string.
            letterServiceView.blackList(1, uuid.orEmpty())
        }, AddBlackListToastCallback, null, false)
    }
}
