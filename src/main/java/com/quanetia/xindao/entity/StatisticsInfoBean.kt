package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * One statistics record: its type (1 a page view, 5 a content click) and, for clicks, where and
 * on what.
 */
@Keep
data class StatisticsInfoBean(
    val type: Int,
    val pageName: String? = null,
    val typeName: String? = null,
    val contentId: String? = null,
    val position: String? = null,
    val action: String? = null
)
