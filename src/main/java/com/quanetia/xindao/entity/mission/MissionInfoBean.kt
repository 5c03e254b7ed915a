package com.quanetia.xindao.entity.mission

import androidx.annotation.Keep

/**
 * A daily mission. finished and rewarded are 0/1; itemReward and shellReward are what it pays.
 * Fields in the order DailyTaskVM builds the comment mission.
 */
@Keep
data class MissionInfoBean(
    val id: String? = null,
    val type: Int = 0,
    val status: Int = 0,
    val title: String? = null,
    val document: String? = null,
    var finished: Int = 0,
    var rewarded: Int = 0,
    val link: String? = null,
    val itemReward: MissionRewardBean? = null,
    val shellReward: MissionRewardBean? = null,
    val icon: String? = null,
    val buttonText: String? = null,
    val total: Int = 0,
    val progress: Int = 0,
)
