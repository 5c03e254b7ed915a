package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** A tab over a challenge's pages: the cover tab or one day. pageIdx -1 none, -2 a hidden day. */
@Keep
data class DailyTabBean(
    var isCover: Boolean = false,
    var pageIdx: Int = -1,
    var date: Long = 0L,
    var isVisible: Boolean = false,
    var isToday: Boolean = false,
    var remain: Int = 0,
    var isSelected: Boolean = false,
    var finished: Boolean = false,
    var title: String? = null,
    var subtitle: String? = null,
)
