/*
 * Asks the server how much new content a challenge has since the last read time, which is stored
 * per challenge, and moves that time forward. initData must run first, because updateLastRead uses
 * the id it stores.
 */
package com.quanetia.xindao.dailychallenge.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.xindao.entity.challenge.ChallengeDynamicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.key.ChallengeKeys
import com.quanetia.xindao.feature.http.challengeServiceView

class NewAmountVM : BaseViewModel() {

    private var challengeId: String? = null

    val dynamicLiveData = Store<ChallengeDynamicBean>()

    fun initData(id: String?) {
        if (id.isNullOrEmpty()) return
        challengeId = id
        val lastReadTime = KeyValueStorage.get(ChallengeKeys.timeKey(id), 0L)
        request(
            { challengeServiceView.getNewContentAmount(id, if (lastReadTime > 0) lastReadTime else null) },
            { dynamicLiveData.post(it?.apply { challengeId = id }) }
        )
    }

    fun updateLastRead() {
        val id = challengeId
        if (id.isNullOrEmpty()) return
        val time = dynamicLiveData.value?.publishTime ?: 0L
        // The stored time only moves forward: with 500 stored and a publishTime of 300, it stays
        // 500.
        if (time > KeyValueStorage.get(ChallengeKeys.timeKey(id), 0L)) {
            KeyValueStorage.put(ChallengeKeys.timeKey(id), time)
        }
    }
}
