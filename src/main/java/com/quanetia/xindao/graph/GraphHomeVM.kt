package com.quanetia.xindao.graph

import androidx.collection.ArrayMap
import com.quanetia.cookielib.livedata.EventLiveData
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.graph.GraphRewardBean
import com.quanetia.xindao.entity.graph.GraphSceneMissionBean
import com.quanetia.xindao.entity.graph.UserGraphMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.EventTracker
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

class GraphHomeVM : BaseViewModel() {

    val graphData: Store<UserGraphMeta> by EventTracker.di().instance("graph_meta")
    val sceneMissions = Store<ArrayMap<String, GraphSceneMissionBean>>(ArrayMap())
    val rewards = EventLiveData<GraphRewardBean>()
    val rewardReceivedFlags = EventLiveData<Boolean>()

    val rewardTypes = EventLiveData<Int>()

    // Set while a collect request is in flight
    private val busy by lazy { AtomicBoolean() }

    fun collectFragment(bean: GraphSceneMissionBean?) {
        // getAndSet lets only one collect request run at a time; a call made while the flag is set
        // only shows a toast.
        if (busy.getAndSet(true)) {
            ToastUtil.show("领取中")
            return
        }
        val reward = bean ?: return
        // onFinal clears the flag after success or failure, so a failed request does not block
        // later collects.
        request({
            graphExtModel.collectFragment(type = reward.type)
        }, onSuccess = {
            sceneMissions.value[reward.id]?.let { cached ->
                sceneMissions.modify {
                    cached.rewardReceived = 1
                }
            }
            (graphData.value?.list?.find {
                it.id == reward.id
            } ?: sceneMissions.value[reward.id])
                ?.reward?.let {
                    rewards.emit(it)
                }
            getHomeData()

            EventTracker.event("DT0008") {
                put("reward", reward.type.toString())
            }

        }, onFinal = { _, _, _ -> busy.set(false) })
    }

    fun getHomeData() {
        request({ graphExtModel.getHomeData() }, onSuccess = {
            graphData.update(it)
        })
    }


    fun markChildCompleted(girdId: Int?) {
        // Only the first child whose type equals girdId, across all cached scenes, is marked
        // completed.
        sceneMissions.value
            ?.values?.firstNotNullOfOrNull { scene ->
                scene?.list?.find { it.type == girdId }
            }?.let {
                sceneMissions.modify {
                    it.status = 1
                }
            }
    }

    fun missionDetail(id: String) {
        request({
            graphExtModel.getSceneMission(id)
        }, onSuccess = {
            sceneMissions.edit { map -> map[id] = it }
        })

    }

    fun receiveReward() {
        request({ graphExtModel.receiveReward() }, onSuccess = {
            graphData.modify {
                rewardReceived = 1
            }
            rewardReceivedFlags.emit(true)
            EventTracker.event("DT0008") {
                put("reward", "心之衣")
            }
        })
    }


}
