/*
 * Holds a user's fragment count and scene missions, and reports everything collected once that
 * count reaches a fixed total, with a null count treated as zero.
 */
package com.quanetia.xindao.entity.graph

import androidx.annotation.Keep

/**
 * 绘心 -- 用户绘心碎片数据
 */
@Keep
data class UserGraphMeta(
    var fragmentCount: Int?,
    var rewardReceived: Int,
    val rewardImg: String,
    val list: List<GraphSceneMissionBean>?
) {

    // 获取碎片任务总数
    fun getTotalCount(): Int {
        // The total is fixed and does not depend on the size of list, so a fragmentCount of 6
        // makes finishCollected true and 5 makes it false.
        return 6
    }

    // 所有碎片是否已经领完
    val finishCollected: Boolean
        get() = (fragmentCount ?: 0) >= getTotalCount()
}
