/*
 * Loads a paged feed of MoodBean items for the id given to setCurrentId and inserts separator
 * items where the publish day changes. setCurrentId and reloadRecommend both lead to
 * loadRecommend, which sends the request through launchRequest and passes the response to
 * buildPageResult before handleResult. buildPageResult walks the page and asks isNewDay, which
 * uses isWithinRecentDays, whether each item starts a new day. Separators are only added while the
 * tracked date is within the recent window. Load-more uses the id of the last shown item as its
 * cursor.
 */
package com.quanetia.xindao.dailychallenge.detail

import com.quanetia.util.DateFormatter
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

internal class NewContentVM : ListLoadMoreVM<MoodBean>() {

    private val calendar: Calendar by lazy { Calendar.getInstance() }

    /**
     * Before each request this is compared with the hash of currentId, and a match skips the
     * request; the cache callback resets it to 0.
     */
    private val lastRequestHash = AtomicInteger()

    private var currentId: String? = null

    // 设置id 并且触发加载
    fun setCurrentId(id: String, isFrist: Boolean = true) {
        currentId = id
        requestData(isFrist)
    }

    override fun reloadRecommend() {
        val lastId = listData.value?.lastOrNull()
        // The last shown item's id is the cursor; with an empty list the id is null, so the call
        // counts as a first page, not load-more.
        if (hasMore()) {
            loadRecommend(lastId?.id, false)
        }
    }

    override fun requestData(isFrist: Boolean) {
        loadRecommend(isFrist = isFrist)
    }

    private fun loadRecommend(lastId: String? = null, isFrist: Boolean = false) {
        // A null currentId hashes to 0, which equals the counter's initial value, so no request
        // goes out before an id is set.
        val cacheHashcode = currentId.hashCode()
        if (lastRequestHash.get() == cacheHashcode) {
            return
        }
        val isLoadMore = lastId != null
        launchRequest(isFrist = isFrist, parse = {
            recommendApi().getRecommend(currentId ?: "", lastId)
        }, apiSuc = {
            handleResult(buildPageResult(it, isLoadMore), isLoadMore)
        }, clear = { _, _ ->
            // 恢复列表状态
            refreshList()
        }, cache = { _, _, _ ->
            lastRequestHash.set(0)
        }, apiRid = { rid ->
            handleError(rid)
        })
    }

    /**
     * True for the first item when there is no seed date; otherwise true only if the tracked date
     * is recent and its MM-dd differs from the item's. Once the tracked date is older than the
     * window, no later item starts a new group.
     */
    private fun isNewDay(publishDate: Long?, bean: MoodBean): Boolean {
        if (publishDate == null) {
            return true
        } else if (isWithinRecentDays(publishDate)) {
            return DateFormatter.format(publishDate, "MM-dd") != DateFormatter.format(
                bean.publishDate,
                "MM-dd"
            )
        } else {
            return false
        }
    }

    /**
     * One Calendar is reused and reset to now on each call. Inside a year this is true for today
     * and the 3 days before. Across years, the date plus 3 days must land in the current year on
     * or after today.
     */
    private fun isWithinRecentDays(time: Long): Boolean {
        calendar.timeInMillis = System.currentTimeMillis()
        val old = calendar.timeInMillis
        if (old - time > SIDE_DURATION) {
            return false
        }
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = time
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)
        return if (year == currentYear) {
            // Example: today is day 100; an item on day 97 gives 3 and passes, while day 96 gives
            // 4 and fails.
            currentDay - day < 4
        } else if (currentYear - year > 1) {
            false
        } else {
            // Example: the item is on Dec 30 of a 365-day year and today is Jan 2; adding 3 days
            // lands on Jan 2, the same year and day, so the result is true.
            calendar.add(Calendar.DAY_OF_YEAR, 3)
            calendar.get(Calendar.YEAR) == currentYear && calendar.get(Calendar.DAY_OF_YEAR) >= currentDay
        }
    }

    private fun buildPageResult(resp: PageResp<MoodBean>?, isLoadMore: Boolean): PageResult<MoodBean>? {
        // A null response, or a null or empty list, is returned as is, with no separators.
        if (resp?.list?.isEmpty() != false) {
            return resp
        }
        // On load-more the date is seeded from the last item already shown, so a day change at the
        // page boundary gets a separator. On a first page it stays null.
        var publishDate: Long? = null
        if (isLoadMore && !listData.value.isNullOrEmpty()) {
            publishDate = listData.value?.lastOrNull()?.publishDate
        }
        val list = mutableListOf<MoodBean>()
        resp?.list?.forEach {
            if (isNewDay(publishDate, it)) {
                // 按日期插入分隔条目
                publishDate?.run { list.add(MoodBean(id = "", content = "", publishDate = this, itemType = -101)) }
                publishDate = it.publishDate
            }
            list.add(it)
        }
        return PageResp(0, resp?.nextHasMore, list)
    }

    companion object {
        /**
         * Four days in milliseconds, 345,600,000. It is a quick bound checked before the
         * calendar-day comparison.
         */
        private const val SIDE_DURATION = 4 * 24 * 60 * 60 * 1000L
    }
}
