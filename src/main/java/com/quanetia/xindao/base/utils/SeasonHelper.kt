package com.quanetia.xindao.base.utils

object SeasonHelper {

    /** The season of a month 1..12: spring from March, summer from June, autumn from September. */
    fun seasonOf(month: Int): String = when (month) {
        in 3..5 -> "春"
        in 6..8 -> "夏"
        in 9..11 -> "秋"
        else -> "冬"
    }
}
