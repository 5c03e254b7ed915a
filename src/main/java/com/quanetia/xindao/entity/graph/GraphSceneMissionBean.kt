package com.quanetia.xindao.entity.graph

import androidx.annotation.Keep

/**
 * 绘心 -- 场景
 */
@Keep
data class GraphSceneMissionBean(
    val id: String,
    var rewardReceived: Int,
    val name: String,
    val icon: String,
    val taskCount: Int,
    val finishedTaskCount: Int,
    val homeDesc: String?,
    val detailDesc: String?,
    val latestFinishedTime: Long?,
    val reward: GraphRewardBean?,
    val list: List<GraphChildMissionBean>?,
    val type: Int
) {

    // 子任务是否已经完成
    val taskFinished: Boolean
        get() = finishedTaskCount >= taskCount
}
