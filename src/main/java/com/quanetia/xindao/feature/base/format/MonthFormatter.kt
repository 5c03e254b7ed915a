package com.quanetia.xindao.feature.base.format

import java.text.DateFormatSymbols
import java.util.Locale

/** Month numbers (1-12) as their English names, shown under the month's number. */
object MonthFormatter {
    fun describe(month: Int): String = DateFormatSymbols(Locale.ENGLISH).months[month - 1]
}
