/*
 * Fetches graph metadata and writes it into a store, allowing only one non-forced request every
 * ten seconds. A failed request resets the timer so the next call goes through.
 */
package com.quanetia.xindao.graph

import android.os.SystemClock
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.graph.UserGraphMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.feature.http.graphApi
import org.kodein.di.instance

class EntryVM : BaseViewModel() {
    val graphStore: Store<UserGraphMeta> by EventTracker.source().instance("graph_meta")

    private var lastRefreshTime = 0L
    private val minInterval = 10_000L // 10秒

    /**
     * 刷新图谱，带防抖（10秒内只请求一次）
     */
    fun refreshGraph(force: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        // Uses the monotonic clock, so changes to the device time don't affect the throttle; e.g.
        // last request at 5000, call at 12000 gives 7000 < 10000 and returns.
        if (!force && now - lastRefreshTime < minInterval) {
            return // 10秒内已请求过，直接返回
        }
        // Stamped before the request starts, so calls made while it is still in flight are
        // throttled too.
        lastRefreshTime = now
        launchRequest({ graphApi.fetchGraphMeta() }, { data ->
            graphStore.update(data)
        }, { code, msg ->
            // 失败时允许再次请求
            lastRefreshTime = 0L
        })
    }
}
