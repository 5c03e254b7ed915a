/*
 * Fetches a challenge's new-content count and records the latest publish time as read. initData
 * keeps the id, then requests the count using the saved time, and emits the result through
 * newAmount. updateReadTime depends on newAmount already holding that result.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import com.quanetia.xindao.feature.http.getChallengeServiceView
import app.cachekeys.ChallengeKeys
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.challenge.ChallengeDynamicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * @Desc 最新动态数量
 */
class NewAmountVM : BaseViewModel() {

    private var noteId: String? = null
    val newAmount = Store<ChallengeDynamicBean>()

    fun initData(id: String?) {
        if (id.isNullOrEmpty()) return
        noteId = id
        // Last stored publish time for this challenge, 0 when never read
        val latestAmount = ChallengeKeys.latestAmountKey(id) putSticky 0L
        sendRequest({
            // A stored time of 0 is sent as null, so no read time is passed.
            getChallengeServiceView().getNewContentAmount(id, if (latestAmount > 0) latestAmount else null)
        }, {
            it?.challengeId = id
            // A null response is still emitted.
            newAmount.on(it)
        })
    }

    fun updateReadTime() {
        val id = noteId
        if (id.isNullOrEmpty()) return
        val latestAmount = newAmount.value?.publishTime ?: 0L
        val readTime = ChallengeKeys.latestAmountKey(id) putSticky 0L
        // Only moves the stored time forward. For example, a stored 500 with a publish time of 300
        // leaves 500.
        if (latestAmount > readTime) {
            ChallengeKeys.latestAmountKey(id) putIfSticky latestAmount
        }
    }
}
