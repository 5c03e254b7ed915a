/*
 * Works out a day-part code from the current local time and emits it to the time_division store
 * taken from the app Kodein container.
 */
package com.quanetia.xindao.home.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.route.util.getAppKodein
import java.util.Calendar
import org.kodein.di.instance

abstract class BaseDivisionVM : BaseHomeGuideVM() {

    /*时间线:早上->路灯->夜晚*/
    private val timeDivision by getAppKodein().instance<Store<Int>>("time_division")

    protected fun updateDivision() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        // This case is checked first so that 17:30–18:59 gives 2 instead of 1. Then 6:00–17:29
        // gives 1, and any other time, such as 19:05, gives 3.
        val value = when {
            (hour == 17 && minute > 29) || hour == 18 -> {
                2
            }
            hour in 6..18 -> {
                //早上
                1
            }
            else -> {
                3
            }
        }
        timeDivision.emit(value)
    }
}
