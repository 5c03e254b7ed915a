package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * One statistics record: its type (1 page view, 5 content click), the page, the content's type
 * and id, its position in the list and the action taken.
 */
@Keep
data class StatisticsInfoBean(
    val type: Int,
    val pageName: String? = null,
    val typeName: String? = null,
    val contentId: String? = null,
    val position: String? = null,
    val action: String? = null,
)
