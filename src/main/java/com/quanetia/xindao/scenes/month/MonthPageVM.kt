/*
 * Builds a month calendar grid of mood entries for one page and publishes it with the month's
 * statistics through two observable stores. loadMonth fetches a month's moods, and buildMonthList
 * pads them into a grid: one blank cell per weekday before day 1, then day cells, with one cell
 * for each mood and an empty cell for each day without moods. currentDate holds the month being
 * shown. netLock allows only one load at a time. onMoodDeleted edits the emitted grid in place and
 * re-emits it rather than reloading.
 */
package com.quanetia.xindao.scenes.month

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodMonthBriefBean
import com.quanetia.xindao.entity.mood.MoodWarehouseBean
import com.quanetia.xindao.entity.mood.MoodWarehouseItemBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.timeProvider2
import com.quanetia.xindao.scenes.ViewModelBean
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class MonthPageVM : BaseViewModel() {

    /**
     * The first day of the current month by server time. Its year-month text is compared with the
     * loaded month to set isCurMonth.
     */
    private val nowMonth = Calendar.getInstance().apply {
        timeInMillis = timeProvider2.serverTime
        set(Calendar.DAY_OF_MONTH, 1)
    }

    val data = Store<ViewModelBean>()

    /**
     * 月度统计数据
     */
    val monthBrief = Store<MoodMonthBriefBean>()

    /**
     * 当前页
     */
    private val currentDate = Calendar.getInstance()
        .apply { timeInMillis = timeProvider2.serverTime }


    /**
     * Set by loadMonth and cleared when the request finishes or by releaseNetLock. While it is
     * set, further loadMonth calls return at once.
     */
    private val netLock = AtomicBoolean()

    /**
     * Returns Calendar.DAY_OF_WEEK of day 1, where Sunday is 1 and Saturday is 7. A month starting
     * on a Wednesday gives 4, which leads to 3 leading blank cells.
     */
    private fun getFirstWeekday(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DATE] = 1
        return calendar[Calendar.DAY_OF_WEEK]
    }

    /**
     * 获取1个月多少天
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps within the same month instead of moving to the previous
        // month, so it lands on the last day, for example 29 in a leap-year February.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Used when the month has no moods: leading blanks with publishDay 0, then one empty cell per
     * day. Text, score, paging flag and statistics are copied from alias, and the statistics fall
     * back to an all-zero brief when alias is null or has none.
     */
    private fun fillPlaceholderDays(
        alias: MoodWarehouseBean?,
        firstWeekday: Int,
        daysInMonth: Int,
        isCureMonth: Boolean
    ): MoodWarehouseBean {
        val moodWarehouseList = arrayListOf<MoodWarehouseItemBean>()
        if (firstWeekday > 1) {
            (1 until firstWeekday).forEach {
                moodWarehouseList.add(
                    MoodWarehouseItemBean(publishDay = 0, isCurMonth = isCureMonth)
                )
            }
        }
        (1..daysInMonth).forEach {
            moodWarehouseList.add(
                MoodWarehouseItemBean(publishDay = it, isCurMonth = isCureMonth)
            )
        }
        return MoodWarehouseBean(
            alias?.moodText,
            alias?.moodScore,
            moodWarehouseList,
            alias?.nextHasMore,
            alias?.monthlyStatisticsVO ?: MoodMonthBriefBean("", 0, 0, 0)
        )
    }

    private fun buildMonthList(alias: MoodWarehouseBean?, calendar: Calendar): MoodWarehouseBean {
        val nowMonthStr = DateTimeUtils.formatDate(nowMonth.time, timePattern)
        val isCureMonth = nowMonthStr == DateTimeUtils.formatDate(calendar.time, timePattern) // 是否本月

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val daysInMonth = getDaysInMonth(year, month)
        val firstWeekday = getFirstWeekday(year, month)

        // 当月 无数据
        if (alias == null || alias.moodList.isNullOrEmpty()) {
            return fillPlaceholderDays(alias, firstWeekday, daysInMonth, isCureMonth)
        }

        val moodWarehouseList = arrayListOf<MoodWarehouseItemBean>()
        // The moodList is taken as sorted by ascending publishDay, so its first and last items
        // bound the days that hold moods.
        val startDay = alias.moodList?.first()?.publishDay ?: 0 // 开始那天
        val endDay = alias.moodList?.last()?.publishDay ?: 0

        // 补齐开始那天前面几天占位
        if (firstWeekday > 1) {
            (1 until firstWeekday).forEach {
                moodWarehouseList.add(
                    MoodWarehouseItemBean(publishDay = 0, isCurMonth = isCureMonth)
                )
            }
        }
        // 补齐开始那天前 有空出的日子
        if (startDay > 1) {
            (1 until startDay).forEach {
                moodWarehouseList.add(
                    MoodWarehouseItemBean(publishDay = it, isCurMonth = isCureMonth)
                )
            }
        }
        if (startDay > 0) {
            // Starting one past startDay makes the first bean take the else branch with moodAmount
            // 1. After each bean, preDay becomes that bean's day.
            var preDay = startDay + 1 // 准备从开始那天，填充到结尾天, 空的就放空对象
            alias.moodList?.forEach { bean ->
                val currentDay = bean.publishDay ?: 0
                when {
                    // A further mood on the same day: moodAmount counts 1, 2, 3 within that day,
                    // built from the cell just added.
                    currentDay == preDay -> {
                        val preBean = moodWarehouseList.lastOrNull()
                        bean.isCurMonth = isCureMonth
                        bean.moodAmount = (preBean?.moodAmount ?: 1) + 1
                        moodWarehouseList.add(bean)
                    }
                    // A gap of two or more days gets empty cells. With preDay 3 and currentDay 6,
                    // days 4 and 5 are added. A gap of exactly one day falls through to else with
                    // no filler.
                    currentDay - preDay > 1 -> {
                        for (i in preDay + 1 until currentDay) {
                            moodWarehouseList.add(
                                MoodWarehouseItemBean(
                                    publishDay = i,
                                    isCurMonth = isCureMonth
                                )
                            )
                        }
                        bean.isCurMonth = isCureMonth
                        bean.moodAmount = 1
                        moodWarehouseList.add(bean)
                    }
                    else -> {
                        bean.isCurMonth = isCureMonth
                        bean.moodAmount = 1
                        moodWarehouseList.add(bean)
                    }
                }
                preDay = bean.publishDay ?: 1
            }
        }
        if (daysInMonth - endDay > 0) {
            // 补齐endDay到daysInMonth
            (endDay + 1..daysInMonth).forEach {
                moodWarehouseList.add(
                    MoodWarehouseItemBean(
                        publishDay = it,
                        isCurMonth = isCureMonth
                    )
                )
            }
        }
        // alias is changed in place and returned, so the stored bean now holds the padded grid.
        alias.moodList = moodWarehouseList
        return alias
    }

    fun onMoodDeleted(bean: MoodBean) {
        Timber.d("心情仓回调: 删除了心情  ${bean.id}")
        val moodList = data.value?.bean?.moodList ?: return
        val item = moodList.firstOrNull { it.id == bean.id }
        if (item != null) {
            val day = item.publishDay
            // Compares by identity to look for another mood on the same day.
            if (moodList.none { it !== item && it.publishDay == day }) {
                // Last mood of the day: its slot stays as an empty day cell.
                moodList[moodList.indexOf(item)] =
                    MoodWarehouseItemBean(publishDay = day ?: 0, isCurMonth = item.isCurMonth == true)
            } else {
                // Renumbers the remaining moods of that day from 1 so moodAmount stays continuous.
                moodList.remove(item)
                var amount = 1
                moodList.filter { it.publishDay == day }.forEach { it.moodAmount = amount++ }
            }
        } else {
            return
        }
        // 刷新列表
        val vmBean = data.value ?: ViewModelBean(state = LoadState.COMPLETE)
        // Re-emits the same list object so observers redraw the changed grid.
        vmBean.bean?.moodList = moodList // 更新列表
        data.emit(vmBean)
    }

    /**
     * Loads currentDate only if no statistics exist yet. Otherwise it re-pushes the cached
     * statistics without a request.
     */
    fun refresh() {
        if (monthBrief.value == null) {
            loadMonth(currentDate.timeInMillis)
        } else {
            monthBrief.notifyChanged()
        }
    }

    /**
     * currentDate is set before the request, and the lock keeps it from changing until onFinish,
     * so the success block builds the grid for the month that was asked for.
     */
    fun loadMonth(time: Long) {
        if (netLock.getAndSet(true)) {
            return
        }
        val publishDate = DateTimeUtils.formatTimestamp(time, timePattern)
        Timber.d("查询的时间: $time")
        monthBrief.notifyChanged()
        currentDate.timeInMillis = time

        // pageSize 1000 asks for the whole month in one page. A bean with more pages gives
        // COMPLETE, anything else gives END.
        request({ moodServiceView.moodWarehouseList(publishDate, pageSize = 1000) },
            success = { bean ->
                monthBrief.emit(bean?.monthlyStatisticsVO)
                val loadState = if (bean?.hasNext() == true) {
                    LoadState.COMPLETE
                } else {
                    LoadState.END
                }
                val vmBean = ViewModelBean(
                    bean = buildMonthList(bean, currentDate),
                    month = currentDate[Calendar.MONTH] + 1,
                    year = currentDate[Calendar.YEAR],
                    state = loadState
                )
                data.emit(vmBean)
            },
            onFinish = { _, _, _ ->
                netLock.set(false)
            })
    }

    /**
     * Lets callers clear the lock so the next loadMonth can run.
     */
    fun releaseNetLock() {
        netLock.set(false)
    }

    companion object {
        /**
         * Year-month pattern, used both as the request parameter and for the current-month
         * comparison.
         */
        private const val timePattern = "yyyy-MM"
    }
}
