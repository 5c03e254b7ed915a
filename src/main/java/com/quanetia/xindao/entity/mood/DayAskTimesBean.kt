/*
 * Pairs an ask time with a mutable count of how many asks occurred.
 */
package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

@Keep
data class DayAskTimesBean(
    /**
     * 询问的时间
     */
    val askTime: Long? = null,
    /**
     * 询问的次数
     */
    var times: Int = 0,
)
