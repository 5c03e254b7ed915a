package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** An island prop of the treasure store: its price in love score and how many the user holds ([size]). */
@Keep
data class PropInfoBean(
    val id: String?,
    val name: String?,
    val icon: String?,
    val text: String?,
    val tips: String?,
    val loveScore: Int?,
    val usedTips: String?,
    var size: Int,
    var showIncrease: Boolean = false
)
