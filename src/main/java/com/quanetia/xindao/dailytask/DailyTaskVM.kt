/*
 * Loads the mission list for the current type, adds a locally built five-star comment mission, and
 * publishes the result to taskList, while the list as received goes to the shared dailyMissions
 * store. The comment mission takes its progress from a sticky flag and its reward state from the
 * home config. markCommentRewarded sets that flag and marks the mission finished in place.
 */
package com.quanetia.xindao.dailytask

import collections.firstIndexedMatch
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getSticky
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.entity.mission.MissionRewardBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getHomeConfig2
import org.kodein.di.instance

class DailyTaskVM : BaseViewModel() {

    var type = 1//状态类型
    /**
     * Shared store taken from the app's Kodein container; the pair's first value records which
     * type the list was loaded for.
     */
    val dailyMissions: Store<Pair<Int, List<MissionInfoBean>>> by getAppKodein().instance("daily_missions")
    val taskList = Store<List<MissionInfoBean>>()

    val backPressed = BaseLiveEvent<Boolean>()

    fun initData(showLoading: Boolean = true) {
        request({
            missionService.getMissionList(type)
        }, {
            // Only taskList gets the comment mission; dailyMissions below keeps the list as
            // received.
            appendCommentMission(it)?.let { list -> taskList.update(list) }
            it?.let { list -> dailyMissions.update(Pair(type, list)) }
        }, showLoading = showLoading)
    }

    private fun createCommentMission(): MissionInfoBean {
        val commentAwardState = getHomeConfig2().value.receivedGoodCommendReward
        val commentProgress = "daily_missionfive_comment".getSticky(0)
        // An id and type of -99 mark this mission, and markCommentRewarded matches on type -99.
        return MissionInfoBean(
            "-99",
            -99,
            3,
            "五星鼓励",
            "给心岛一个五星好评吧",
            commentProgress,
            commentAwardState,
            null,
            MissionRewardBean("-99", null, "容器", 1, 1),
            MissionRewardBean("-99", null, "贝壳", 200, 3),
            null,
            null,
            3,
            0
        )
    }

    fun markCommentRewarded() {
        var found = false
        taskList.value?.forEach {
            if (it.type == -99) {
                "daily_missionfive_comment".putIfSticky(1)
                it.finished = 1
                found = true
            }
        }
        // Refreshes only when a comment mission was present, so observers are not notified
        // otherwise.
        if (found) {
            taskList.refresh()
        }
    }

    fun appendCommentMission(original: List<MissionInfoBean>?): List<MissionInfoBean>? {
        if (DeviceUtils.isReviewRestricted() || DeviceUtils.isReviewUnsupported()) return original
        // A null list stays null, so initData leaves taskList unchanged.
        val list = original ?: return null
        val res = mutableListOf<MissionInfoBean>()
        res.addAll(list)
        // Once the reward has been received, the comment mission goes last.
        if (getHomeConfig2().value.receivedGoodCommendReward == 1) {
            res.add(createCommentMission())
        } else {
            // 插入到第一个已领取奖励的任务之前
            val idx = list.firstIndexedMatch { item ->
                item.rewarded == 1
            }?.first ?: 0
            // Inserts before the first already-rewarded mission, e.g. rewarded flags 0,0,1 give
            // index 2; with none rewarded the index falls back to 0, putting it first.
            res.add(idx, createCommentMission())
        }
        return res
    }
}
