/*
 * Fetches the latest resonance overview for the page entry and publishes it in enterMood, which
 * observers read.
 */
package com.quanetia.xindao.resonance

import com.quanetia.xindao.feature.http.resonanceServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.DisplayState
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ResonancePageVM : BaseViewModel() {
    val enterMood = Store<LatestResonancesResp>()
    val searchState = Store<DisplayState>()

    fun initEnter() {
        launchRequest({
            resonanceServiceView.getFireOverview()
        }, {
            // A null response and a response without an id both clear enterMood to null.
            if (it?.id != null) {
                enterMood.update(it)
            } else {
                enterMood.update(null)
            }
        })
    }
}
