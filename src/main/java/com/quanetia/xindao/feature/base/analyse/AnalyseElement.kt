package com.quanetia.xindao.feature.base.analyse

import com.google.gson.Gson
import com.quanetia.xindao.entity.StatisticsInfoBean
import com.quanetia.xindao.route.util.timeProvider2

/**
 * A page that reports statistics: page switches go to [StatisticManager], events are buffered there
 * and reported in batches.
 */
interface AnalyseElement {

    // 页面的统计 id，-1 不统计
    val pageId: Int

    val pageName: String? get() = javaClass.simpleName

    // 接口请求 id
    val requestId: String?

    // 内容信息
    val contentInfo: Pair<Int, String?>?

    // 已曝光的 event 记录
    val exposedSet: Set<String>

    fun trackPageStart() {
        StatisticManager.switchPage(pageId)
    }

    fun trackPageEnd() {
        // Leaving the current page records how long it stayed.
        val cur = StatisticManager.curPage ?: return
        if (cur.first == pageId) {
            StatisticManager.recordEvent(
                baseEvent(this) + ("stay_time" to (timeProvider2.serverTime - cur.second).toString()),
                false
            )
        }
    }

    fun sendStatistics(info: StatisticsInfoBean) = trackPage(this, info)

    companion object {

        private val gson = Gson()

        private fun baseEvent(element: AnalyseElement): Map<String, String> = hashMapOf(
            "session_id" to StatisticManager.sessionId,
            "page_id" to StatisticManager.curPageId,
            "last_page_id" to StatisticManager.lastPageId,
            "page_name" to (element.pageName ?: "")
        ).apply {
            element.requestId?.let { put("request_id", it) }
            element.contentInfo?.let { put("content_type", it.first.toString()); put("content_id", it.second ?: "") }
        }

        /**
         * Records one event of [element]: the page and session it happened in plus every field of [info].
         */
        fun trackPage(element: AnalyseElement, info: StatisticsInfoBean) {
            val event = HashMap(baseEvent(element))
            gson.toJsonTree(info).asJsonObject.entrySet().forEach { (key, value) ->
                if (!value.isJsonNull) event[key] = if (value.isJsonPrimitive) value.asString else value.toString()
            }
            StatisticManager.recordEvent(event, false)
        }
    }
}
