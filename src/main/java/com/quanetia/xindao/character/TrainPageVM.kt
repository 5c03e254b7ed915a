/*
 * Holds the training mission list in a Store that observers can watch. refresh reuses a non-empty
 * cached list unless forced, and otherwise fetches the missions, storing null as an empty list.
 * getDailyChallenges reads from that cached list only.
 */
package com.quanetia.xindao.character

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.sail.CharacterMissionMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.psychometryServiceView

/**
 * Des:宠物训练页面（性格训练）
 */
class TrainPageVM : BaseViewModel() {
    /*** 所有训练数据*/
    val trainList = Store<List<CharacterMissionMeta>>()

    /**
     * 训练数据
     * force 是否强制刷新
     */
    fun refresh(force: Boolean = false) {
        if (!force) {
            val data = trainList.value
            if (!data.isNullOrEmpty()) {
                // Cached missions exist, so the store is refreshed in place and no request is
                // made.
                trainList.refresh()
                return
            }
        }
        launchRequest({
            psychometryServiceView.getMissionMetas()
        }, { metas ->
            trainList.update(metas ?: emptyList())
        })
    }

    /**
     * 获取某个训练的每日训练活动
     */
    fun getDailyChallenges(type: Int?): List<ChallengeSubDetail>? {
        type ?: return null
        val data = trainList.value ?: return null
        // Uses the first mission with a matching type, or null if none matches.
        return data.find { it.type == type }?.dailyChallengeVOs
    }
}
