/*
 * Builds an observable list of month timestamps, running from three months before a start time up
 * to the current server month, and holds a month mood brief next to it. loadMonthList fills
 * monthList. Until it runs, getPageSize reports 0 and getMonthTimeAt falls back to the current
 * month.
 */
package com.quanetia.xindao.scenes.month

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.mood.MoodMonthBriefBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getTimeProvider2
import java.util.ArrayList
import java.util.Calendar

class MonthMoodVM : BaseViewModel() {

    private val monthList = Store<ArrayList<Long>>()
    private val monthBrief = Store<MoodMonthBriefBean>()
    private val timePattern = "yyyy-MM"

    /**
     * Captured once at construction and moved to day 1, so every later call compares against the
     * same month.
     */
    private val now = Calendar.getInstance().apply {
        timeInMillis = getTimeProvider2().getServerTime()
        set(Calendar.DAY_OF_MONTH, 1)
    }

    /**
     * Used when startTime is null. It keeps the present time of day.
     */
    private val firstDate = Calendar.getInstance().apply {
        set(2020, Calendar.FEBRUARY, 1)
    }

    /**
     * 从起始时间前三个月开始，逐月生成到当前月份的列表
     */
    fun loadMonthList(startTime: Long?) {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = startTime ?: firstDate.timeInMillis
            add(Calendar.MONTH, -3)
        }
        val nowStr = DateTimeUtils.formatTimestamp(now.timeInMillis, timePattern)
        var calStr = DateTimeUtils.formatTimestamp(calendar.timeInMillis, timePattern)
        val list = arrayListOf<Long>()
        // The loop compares "yyyy-MM" strings, so the day and time are ignored. For example, a
        // February 2020 start yields November 2019 first.
        while (nowStr != calStr) {
            list.add(calendar.timeInMillis)
            calendar.add(Calendar.MONTH, 1)
            calStr = DateTimeUtils.formatTimestamp(calendar.timeInMillis, timePattern)
        }
        // The final entry is now itself, so the current month keeps its day-1 timestamp.
        list.add(now.timeInMillis)
        monthList.update(list)
    }

    fun updateMonthBrief(monthBriefBean: MoodMonthBriefBean?) {
        monthBrief.update(monthBriefBean)
    }


    /**
     * 获取月份时间
     */
    fun getMonthTimeAt(position: Int) = monthList.value?.getOrNull(position) ?: now.timeInMillis

    fun getMonthBrief() = monthBrief

    /**
     * 获取月份列表
     */
    fun getMonthList() = monthList

    /**
     * 获取列表数量
     */
    fun getPageSize() = monthList.value?.size ?: 0

}
