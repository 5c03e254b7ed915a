/*
 * Holds graph home screen state: shared graph metadata from a store that the DI container supplies
 * under the "graph_meta" tag, a cache of scene missions keyed by id, and one-shot events for
 * rewards. missionDetail fills the cache, and collectFragment and markChildCompleted change beans
 * inside it. A successful collect marks the cached scene received, emits its reward and reloads
 * the graph metadata through getHomeData.
 */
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
import com.quanetia.xindao.feature.http.graphApi
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

class GraphHomeVM : BaseViewModel() {

    val graphData: Store<UserGraphMeta> by EventTracker.di().instance("graph_meta")
    /**
     * Keyed by scene mission id; entries are added only by missionDetail.
     */
    val sceneMissions = Store<ArrayMap<String, GraphSceneMissionBean>>(ArrayMap())
    val rewards = EventLiveData<GraphRewardBean>()
    val rewardReceivedFlags = EventLiveData<Boolean>()

    val rewardTypes = EventLiveData<Int>()

    // Set while a collect request is in flight
    private val busy by lazy { AtomicBoolean() }

    fun collectFragment(bean: GraphSceneMissionBean?) {
        val reward = bean ?: return
        // getAndSet returns the previous value, so a call made while a collect is in flight only
        // shows a toast; onFinish clears the flag.
        if (busy.getAndSet(true)) {
            ToastUtil.show("领取中")
            return
        }
        launchRequest({
            graphApi.collectFragment(type = reward.type)
        }, success = {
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

        }, onFinish = { _, _, _ -> busy.set(false) })
    }

    fun getHomeData() {
        request({ graphApi.fetchGraphMeta() }, success = {
            graphData.update(it)
        })
    }


    fun markChildCompleted(girdId: Int?) {
        // Takes the first child in any cached scene whose type equals girdId and sets its status
        // to 1; if no child matches, nothing changes.
        sceneMissions.value
            ?.values?.firstNotNullOfOrNull { scene ->
                scene?.list?.find { it.type == girdId }
            }?.let { child ->
                sceneMissions.modify {
                    child.status = 1
                }
            }
    }

    fun missionDetail(id: String) {
        // If the response is null, return@modify leaves the map unchanged.
        request({
            graphApi.getSceneMission(id)
        }, success = {
            sceneMissions.modify { map -> map[id] = it ?: return@modify }
        })

    }

    fun receiveReward() {
        request({ graphApi.receiveReward() }, success = {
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
