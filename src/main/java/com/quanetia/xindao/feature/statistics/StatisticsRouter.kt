package com.quanetia.xindao.feature.statistics

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.analyse.StatisticManager
import com.quanetia.xindao.route.router.FeatureStatisticsRouter

/**
 * Events go to StatisticManager's buffer with the session and the page they happened on; it
 * reports them in batches, and all that is left when the app is closed.
 */
@Route(path = "/feature_statistics/router")
class StatisticsRouter : FeatureStatisticsRouter() {

    override fun init() {
        StatisticManager.refreshSessionId()
    }

    override fun log(key: String, params: Map<String, String>) = record(key, params, false)

    override fun track(key: String, params: Map<String, String>) = record(key, params, false)

    override fun report(uuid: String?, platform: String) =
        record("login", mapOf("uuid" to (uuid ?: ""), "platform" to platform), false)

    override fun reportDefault(uuid: String?) = record("login", mapOf("uuid" to (uuid ?: "")), false)

    override fun onExit(activity: Activity) = record("app_exit", emptyMap(), true)

    private fun record(key: String, params: Map<String, String>, flush: Boolean) {
        StatisticManager.recordEvent(
            params + mapOf(
                "event" to key,
                "session_id" to StatisticManager.sessionId,
                "page_id" to StatisticManager.curPageId,
                "last_page_id" to StatisticManager.lastPageId,
                "time" to System.currentTimeMillis().toString()
            ), flush
        )
    }
}
