/*
 * Carries nullable island growth figures; lotteryFlag alone is mutable, and only maxGrowingScore
 * and publishCnt default to null.
 */
package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

@Keep
data class IslandGrowBean(val climaxDays: String?,
                          // “lotteryFlag”: 是否开奖 0:否   1:是
                          var lotteryFlag: Int?,
                          val lotteryGrowingScore: Int?,
                          val maxGrowingScore: Int? = null,
                          val publishCnt: Int? = null)
