/*
 * Holds observable stores for a daily challenge's detail and its barrage text list. getBarrage
 * fetches that list through the base view model's request helper.
 */
package com.quanetia.xindao.dailychallenge.mark

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.DailySimpleTextBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.challengeServiceView

class DailyMarkVM : BaseViewModel() {

    val dailyDetail = Store<ChallengeDailyInfo?>()
    val barrage = Store<List<DailySimpleTextBean>?>()

    /** The loading state, as the mark dialogs' tasks set it. */
    val loading get() = loadingState

    fun getBarrage(dayId: String) {
        request({
            challengeServiceView.getBarrageList(dayId)
        }, {
            // The fetched list for this dayId replaces whatever barrage held before.
            barrage.value = it
        })
    }
}
