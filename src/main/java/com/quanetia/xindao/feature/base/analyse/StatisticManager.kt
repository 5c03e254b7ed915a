/*
 * Buffers analytics event maps in a thread-safe list and uploads them as one JSON batch, either at
 * once when the caller asks or when 80 have piled up, then drops the sent entries. It also tracks
 * the current and previous page, each paired with the server time it was entered, and a session id
 * built from the user id and server time.
 */
package com.quanetia.xindao.feature.base.analyse

import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.StInfoBody
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.request
import com.quanetia.xindao.route.util.timeProvider2
import java.util.concurrent.CopyOnWriteArrayList

object StatisticManager {

    var curPage: Pair<Int, Long>? = null
        private set

    var lastPage: Pair<Int, Long>? = null
        private set

    // 登录成功生成，切到后台1min后需重新生成 session_id
    var sessionId: String = ""
        private set

    private val pageStatList = CopyOnWriteArrayList<Map<String, String>>()

    /**
     * Formatted as pageId_time, e.g. page 3 entered at 1700 gives "3_1700"; empty when no page is
     * set.
     */
    val curPageId: String
        get() = curPage?.let { "${it.first}_${it.second}" } ?: ""

    val lastPageId: String
        get() = lastPage?.let { "${it.first}_${it.second}" } ?: ""

    private fun netReport(list: List<Map<String, String>>) {
        if (list.isNotEmpty()) {
            val json = GsonHelper.toJson(list)
            request { commonService.reportLog(StInfoBody(json)) }
            pageStatList.removeAll(list)
        }
    }

    fun recordEvent(event: Map<String, String>, record: Boolean) {
        pageStatList.add(event)
        if (record) {
            netReport(pageStatList.toList())
        } else if (pageStatList.size >= 80) { // 目前一个规则一次最高80条
            netReport(pageStatList.take(80))
        }
    }

    fun switchPage(pageId: Int) {
        // A pageId of -1 is ignored and leaves both pages unchanged.
        if (pageId == -1) {
            return
        }
        // Re-entering the same page keeps its original entry time and does not touch lastPage.
        if (curPage?.first != pageId) {
            lastPage = curPage
            curPage = pageId to timeProvider2.serverTime
        }
    }

    fun refreshSessionId() {
        // Without a user, the template renders "null" in place of the id.
        sessionId = "${getUserInfo()?.id}_${timeProvider2.serverTime}"
    }
}
