/*
 * Pages a challenge's recommended mood feed and inserts date-separator items between entries.
 * setChallengeId or initData fetches the first page, and reload fetches the next page after the
 * last real item's id. An atomic lock holding the challenge id's hash drops a fetch while one for
 * the same challenge is pending; the requestId callback resets it to 0. Each page passes through
 * buildPageResult before loadMore receives it.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

class NewContentVM : ListLoadMoreVM<MoodBean>() {

    private var challengeId: String? = null

    private val netLock = AtomicInteger()

    /**
     * 日历
     */
    private val iCalendar by lazy { Calendar.getInstance() }

    /**
     * 设置字计划ID
     */
    fun setChallengeId(id: String, showLoading: Boolean = true) {
        this.challengeId = id
        initData(showLoading)
    }

    /**
     * 加载下一页
     */
    override fun reload() {
        // Separator items have an empty id, so this skips them and pages after the last real mood.
        val lastMood = list.value?.lastOrNull { !it.id.isNullOrEmpty() }
        if (hasMore) {
            getRecommend(lastMood?.id)
        }
    }

    override fun initData(showLoading: Boolean) {
        getRecommend(showDialog = showLoading)
    }

    /**
     * 获取最新心流
     */
    private fun getRecommend(id: String? = null, showDialog: Boolean = false) {
        // While challengeId is null its hash is 0, the idle value, so no fetch starts.
        if (netLock.get() == challengeId.hashCode()) return
        netLock.set(challengeId.hashCode())
        // A null id means a first-page load, which loadMore receives as more = false.
        val more = id != null
        request(
            { challengeServiceView.getRecommend(challengeId.orEmpty(), lastId = id) },
            success = {
                loadMore(buildPageResult(it, more), more)
            },
            error = { _, _ ->
                onLoadFail()
            },
            loadingCheck = showDialog,
            requestId = { _, _, _ ->
                netLock.set(0)
            },
            request = {
                setRequestId(it)
            }
        )
    }

    private fun shouldShowDate(date: Long?, bean: MoodBean): Boolean {
        // A null seed means the first item of a fresh list always gets a separator.
        if (date == null) return true
        if (isRecent(date)) {
            return DateTimeUtils.formatTimestamp(date, "MM-dd") != DateTimeUtils.formatTimestamp(
                bean.publishDate,
                "MM-dd"
            )
        } else {
            // Once the previous separator's date falls outside the recent window, no later item
            // gets a separator.
            return false
        }
    }

    /**
     * 判断发布时间是否在最近三天内
     */
    private fun isRecent(time: Long): Boolean {
        iCalendar.timeInMillis = System.currentTimeMillis()
        // Four days in milliseconds is 345,600,000, a coarse filter before the calendar-day
        // checks.
        val isNearThreeDays = iCalendar.timeInMillis - time <= 1000 * 60 * 60 * 24 * 4
        if (!isNearThreeDays) return false
        val today = iCalendar.get(Calendar.DAY_OF_YEAR)
        val thisYear = iCalendar.get(Calendar.YEAR)
        iCalendar.timeInMillis = time
        val otherYear = iCalendar.get(Calendar.YEAR)
        val otherDay = iCalendar.get(Calendar.DAY_OF_YEAR)
        return if (otherYear == thisYear) {
            // For example, today is day 100: day 97 gives 3 and is recent, and day 96 gives 4 and
            // is not.
            today - otherDay < 4
        } else if ((thisYear - otherYear) > 1) {
            false
        } else {
            // Across a year boundary, Dec 30 plus 3 days is Jan 2, so it is recent only if today
            // is Jan 1 or 2.
            iCalendar.add(Calendar.DAY_OF_YEAR, 3)
            iCalendar.get(Calendar.YEAR) == thisYear && iCalendar.get(Calendar.DAY_OF_YEAR) >= today
        }
    }

    private fun buildPageResult(data: PageResp<MoodBean>?, loadMore: Boolean): PageResult<MoodBean>? {
        // An empty or null page returns unchanged, with no separators.
        if (data?.list.isNullOrEmpty()) return data
        var lastTimeStamp: Long? = null
        if (loadMore && !list.value.isNullOrEmpty()) {
            // On load-more the last shown item's date seeds the comparison, so the first new item
            // gets a separator only when its day differs.
            lastTimeStamp = list.value?.last()?.publishDate
        }
        val listBean = mutableListOf<MoodBean>()
        data?.list?.forEach {
            if (shouldShowDate(lastTimeStamp, it)) {
                // 日期分隔项
                listBean.add(
                    MoodBean(
                        id = "",
                        publishDate = it.publishDate,
                        itemType = -101
                    )
                )
                // Later items are compared with this separator's date, not with the previous
                // item's date.
                lastTimeStamp = it.publishDate
            }
            listBean.add(it)
        }
        return PageResp(0, data?.nextHasMore, listBean)
    }
}
