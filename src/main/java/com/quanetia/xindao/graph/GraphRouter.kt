/*
 * Reports a map task as finished at most twice per task. A per-task counter in KeyValueStorage
 * gates the request and is incremented on success or on error 10003. For example, stored counts 0
 * and 1 both send the request, but once two have been recorded, navigate returns at once.
 */
package com.quanetia.xindao.graph

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.storage.KeyValueStorage
import com.quanetia.xindao.route.event.RouteEvents
import com.quanetia.xindao.route.key.RouteKeys
import com.quanetia.xindao.route.router.IGraphRouter
import com.quanetia.xindao.route.util.EventTracker

@Route(path = "/graph/router")
class GraphRouter : IGraphRouter() {
    override fun navigate(taskId: Int) {
        val key = RouteKeys.keyOf(taskId)
        if (KeyValueStorage.get(key, 0) > 1) return
        EventTracker.request({ missionService.finishMapTask(taskId) }, { it ->
            recordTask(taskId)
            RouteEvents.get().notifyTask(taskId)
            EventTracker.track("DT0007") { this["task"] = taskId.toString() }
        }, { err, msg ->
            if (err == 10003) {
                recordTask(taskId)
            }
        })
    }

    private fun recordTask(taskId: Int) {
        val key = RouteKeys.keyOf(taskId)
        KeyValueStorage.put(key, KeyValueStorage.get(key, 0) + 1)
    }
}
