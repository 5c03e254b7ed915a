package com.quanetia.xindao.resource.kitty

import com.quanetia.xindao.resource.R
import java.util.Calendar

/** The kitty art the diary's pages read by time. */
object KittyResources {

    /** The mark beside the month in the diary's header: one per season of [time]'s month. */
    fun monthMarkRes(time: Long): Int = when (Calendar.getInstance().apply { timeInMillis = time }[Calendar.MONTH] + 1) {
        in 3..5 -> R.drawable.ic_month_mark_spring
        in 6..8 -> R.drawable.ic_month_mark_summer
        in 9..11 -> R.drawable.ic_month_mark_autumn
        else -> R.drawable.ic_month_mark_winter
    }
}
