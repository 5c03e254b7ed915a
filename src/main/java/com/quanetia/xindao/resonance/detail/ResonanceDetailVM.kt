package com.quanetia.xindao.resonance.detail

import com.quanetia.xindao.feature.http.resonanceServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.ResonanceDetailResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 共鸣详情: one resonance, its like and the follow of the user it matched.
 */
class ResonanceDetailVM : BaseViewModel() {

    val detail = Store<ResonanceDetailResp>()

    // the index of the match whose user was just followed
    val requestFollowLiveEvent = Store<Int>()

    /**
     * The role the detail is asked for in: my unique number.
     */
    fun userUniqueNo(): String? = getUserInfo()?.uniqueNo

    fun loadDetail(id: String) {
        launchRequest({ RequestUserPageSuspend(id, this@ResonanceDetailVM)(this) }, success = { resp ->
            resp?.let { detail.update(it) }
        })
    }

    /**
     * A user's resonance with me, from their page.
     */
    fun loadUserDetail(uuid: String) {
        launchRequest({ resonanceServiceView.getUserResonanceDetail(uuid, 0) }, success = { resp ->
            resp?.let { detail.update(it) }
        })
    }

    fun like(resp: ResonanceDetailResp, index: Int) {
        launchRequest({ ResonanceCurMoodSuspend(resp)(this) }, success = ResonanceCurMoodCallback(resp, this, index))
    }
}
