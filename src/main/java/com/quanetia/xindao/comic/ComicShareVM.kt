/*
 * Keeps a map id and its mission list in a shared store, and reports share actions. requestTasks
 * fetches the list, and reportShare refreshes it after a share is reported. The requesting flag
 * ties repeat share reports to the outcome of the first one.
 */
package com.quanetia.xindao.comic

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

class ComicShareVM : BaseViewModel() {

    /**
     * [Pair.first] mapId
     * [Pair.second] missions
     */
    val taskReward by getAppKodein().instance<Store<Pair<Int, List<MissionInfoBean>>>>("daily_missions")

    val getShareUrl: String
        get() = "https://app.example/story/"

    fun requestTasks(force: Boolean = false) {
        // A cached non-empty list skips the network call unless force is set.
        if (!force && !taskReward.value?.second.isNullOrEmpty()) {
            return
        }
        // With nothing stored yet, map id 1 is requested.
        val mapId = taskReward.value?.first ?: 1
        request({ missionService.finishMapTask(mapId) }, { list ->
            if (list != null) {
                taskReward.update(mapId to list)
            }
        })
    }

    private val requesting = AtomicBoolean()

    fun reportShare() {
        // getAndSet lets only the first caller through. The flag is cleared only in the error
        // callback, so after a successful report later calls return at once.
        if (requesting.getAndSet(true)) return
        request(
            { missionService.fireDailyTask(8) },
            {
                requestTasks(true)
            },
            showLoading = false,
            error = { _, _ ->
                requesting.set(false)
            }
        )
    }

}
