/*
 * Loads a resident's log one calendar day per request, turns each day into a header row plus log
 * rows, and derives a mood curve for today. getLog picks the day from server time or, for
 * load-more, the day before the oldest cached log, and netLock keeps one request in flight.
 * Results go through appendLogSections into logList and the stores, while refreshMoodList runs
 * only when the fetched day is today. An empty first page shows nothing and immediately pages back
 * one day.
 */
package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.isToday
import com.quanetia.xindao.entity.island.TownsfolkLogBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.scenes.warehouse.widget.DiaryBendPoint
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.TownsfolkSectionBean
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class TownsfolkEventVM : BaseViewModel() {

    var shouldShine = false

    val loadMoreState = Store<LoadState>()

    val logSectionList = Store<List<TownsfolkSectionBean>>()

    val todayMoodList = Store<List<DiaryBendPoint>>()

    /**
     * Every fetched log in arrival order; its last entry is the cursor for the next load-more day,
     * and a fresh load clears it.
     */
    private val logList = arrayListOf<TownsfolkLogBean>()

    /**
     * Set while a request is running; getLog returns at once if it was already set.
     */
    private val netLock = AtomicBoolean()

    private val calendar by lazy {
        Calendar.getInstance()
    }

    private val dayOffset by lazy {
        TimeUnit.DAYS.toMillis(1)
    }

    private val threeHour by lazy {
        TimeUnit.HOURS.toMillis(3)
    }

    private fun refreshMoodList(list: List<TownsfolkLogBean>?) {
        if (list.isNullOrEmpty()) {
            // placeholder curve when there are no logs
            val fakeList = ArrayList<DiaryBendPoint>(3)
            fakeList.add(DiaryBendPoint(8, 10))
            fakeList.add(DiaryBendPoint(24, 80))
            fakeList.add(DiaryBendPoint(40, 60))
            todayMoodList.value = fakeList
        } else {
            // skip logs closer than three hours to the previously kept one
            var preTime = 0L
            // Each log is compared with the last kept log, not the previous one, so logs at 9:00,
            // 11:00 and 12:30 keep 9:00 and 12:30.
            list.filter { bean ->
                val isEffective =
                    preTime == 0L || abs(preTime - bean.changeTimestamp) >= threeHour
                if (isEffective) {
                    preTime = bean.changeTimestamp
                }
                isEffective
            }.map { log ->
                calendar.timeInMillis = log.changeTimestamp
                // A log at 14:45 maps to index 29.
                val index = calendar[Calendar.HOUR_OF_DAY] * 2 +
                        calendar[Calendar.MINUTE].div(30)
                // Logs without a mood tag plot at score 60 with no icon.
                val nowMood = log.moodTagVO
                DiaryBendPoint(
                    index = index,
                    value = nowMood?.score ?: 60,
                    icon = nowMood?.icon
                )
            }.sortedBy {
                it.index
            }.let {
                todayMoodList.value = it
            }

        }
    }

    private fun appendLogSections(list: List<TownsfolkLogBean>, isLoadMore: Boolean, isEnd: Boolean) {
        logList.addAll(list)
        val sectionList = arrayListOf<TownsfolkSectionBean>()
        // Callers only pass non-empty lists, since first() throws on empty; the day header takes
        // the first log's timestamp.
        sectionList.add(TownsfolkSectionBean(true, list.first().changeTimestamp))
        list.forEach {
            sectionList.add(TownsfolkSectionBean(false, log = it))
        }
        val preList = logSectionList.value
        // Only a load-more onto existing rows appends; anything else replaces the whole list.
        if (isLoadMore && !preList.isNullOrEmpty()) {
            logSectionList.update {
                this!!.addAll(sectionList)
            }
        } else {
            logSectionList.value = sectionList
        }
        loadMoreState.value = if (isEnd) {
            LoadState.END
        } else {
            LoadState.COMPLETE
        }
    }

    fun getLog(
        rfId: String,
        isLoadMore: Boolean = false,
    ) {
        if (netLock.getAndSet(true)) return
        if (!isLoadMore) logList.clear()
        val loadTime = if (isLoadMore && logList.isNotEmpty()) {
            logList.last().changeTimestamp
        } else {
            getTimeProvider2().serverTime
        }
        // Load-more fetches the day before the oldest cached log, or yesterday when nothing is
        // cached.
        val currentTime = if (isLoadMore) loadTime - dayOffset else loadTime
        // The end is reached once the requested moment is two days or more behind now; e.g. now
        // 15:00 with the oldest cached log at 10:00 yesterday requests 10:00 the day before, 53
        // hours back, so the page is marked END.
        val isEnd = getTimeProvider2().serverTime - currentTime >= dayOffset * 2

        request(
            {
                val nowDate = DateTimeUtils.formatTimestamp(
                    timestamp = currentTime,
                    pattern = "yyyy-MM-dd"
                )
                getIslandService().getTownsfolkLog(rfId, nowDate)
            },
            { list ->
                if (list.isNullOrEmpty()) {
                    if (isLoadMore) {
                        loadMoreState.value = LoadState.END
                    } else {
                        // 加载空数据
                        logSectionList.value = arrayListOf()
                        // The lock is released first so the recursive call is not rejected; with
                        // logList just cleared it requests yesterday.
                        netLock.set(false)
                        getLog(rfId, true)
                    }
                } else {
                    appendLogSections(list, isLoadMore, isEnd)
                }
                // Runs even for an empty list so today's chart falls back to the placeholder
                // curve.
                if (currentTime.isToday()) {
                    refreshMoodList(list)
                }
            },
            failListener = { _, _ ->
                loadMoreState.value = LoadState.FAIL
            },
            emptyConfig = EmptyConfig(
                emptyIcon = R.drawable.ic_empty_townsfolk_log,
                emptyContent = "居民暂时没有新的动态",
            ),
            endBlock = { _, _, _ ->
                netLock.set(false)
            }
        )
    }

}
