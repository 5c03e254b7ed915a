package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

/** The topic list's tabs (topic tags). */
@Keep
class TopicTabsResp(
    val list: List<TopicTabItem>? = null,
)
