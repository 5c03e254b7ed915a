package com.quanetia.xindao.dailychallenge.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * A challenge's detail as the detail and diary pages share it: the challenge and its days.
 */
open class BaseChallengeDetailVM : BaseViewModel() {

    val challengeSubDetail = Store<ChallengeSubDetail>()
    val dailyList = Store<List<ChallengeDailyInfo>>()

    var detailResp: ChallengeDetailResp? = null
        private set

    fun setChallengeDetail(resp: ChallengeDetailResp?) {
        detailResp = resp
        resp?.detailList?.let { dailyList.update(it) }
    }
}
