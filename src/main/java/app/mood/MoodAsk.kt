/*
 * Decides whether to show a mood prompt for the latest resonance response, and records each shown
 * prompt in sticky storage. shouldShowAsk reads two stored values, a per-day prompt count and the
 * publish date last prompted for. recordAsk updates both values, so it is meant to run after a
 * prompt is shown; until it does, shouldShowAsk keeps answering from the old values.
 */
package app.mood

import com.quanetia.cookielib.DateUtils
import com.quanetia.storage.getSticky
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.mood.DayAskTimesBean
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.route.util.getTimeProvider

private const val KEY_ASK_TIMES = "mood_ask_day_times"

private const val KEY_ASK_LAST_SHOW = "mood_ask_last_show"

private const val KEY_ASK_TIMES_MAX = 2

/**
 * Counts prompts per server-time day. A stored count from an earlier day is replaced by a fresh
 * count of 1 for the current prompt.
 */
fun recordAsk(resp: LatestResonancesResp?) {
    var askTimes = getStickyClass(KEY_ASK_TIMES, DayAskTimesBean::class.java)
        ?: DayAskTimesBean(getTimeProvider().getServerTime(), 0)
    // The stored askTime is compared with the current server time, so a count saved on an earlier
    // day is not added to.
    if (DateUtils.isSameDay(askTimes.askTime, getTimeProvider().serverTime)) {
        askTimes.times += 1
    } else {
        askTimes = DayAskTimesBean(getTimeProvider().getServerTime(), 1)
    }
    putIfSticky(KEY_ASK_TIMES, askTimes)

    // Only a positive publish date is stored, so a null or zero date leaves the last-shown value
    // as it was.
    val nearPublishDate = resp?.nearPublishDate ?: 0L
    if (nearPublishDate > 0) {
        putIfSticky(KEY_ASK_LAST_SHOW, resp!!.nearPublishDate)
    }
}

fun shouldShowAsk(resp: LatestResonancesResp?): Boolean {
    if (resp == null) return false
    if (resp.nearMoodId.isNullOrEmpty()) return false
    if (resp.nearPublishDate == null) return false

    // 是否为之前展开过了
    val lastReminder = getSticky(KEY_ASK_LAST_SHOW, 0L)
    // A publish date that has already been prompted for is never asked about twice.
    if (lastReminder == resp.nearPublishDate) return false

    // 最新一条日志时间距现在5-24h
    val now = getTimeProvider().getServerTime()
    val publishDate = resp.nearPublishDate!!
    val diff = now - publishDate
    // The bounds are in milliseconds. For example, a gap of 6 hours (21,600,000) passes, while a
    // gap of 4 hours or 25 hours returns false.
    if (diff < 5 * 60 * 60 * 1000 || diff > 24 * 60 * 60 * 1000) return false

    // 每天提醒次数有上限
    val askTimes = getStickyClass(KEY_ASK_TIMES, DayAskTimesBean::class.java)
        ?: DayAskTimesBean(getTimeProvider().serverTime, 0)
    // A count from an earlier day never blocks the prompt. On the same day, the prompt is allowed
    // only while fewer than 2 have been recorded.
    return !DateUtils.isSameDay(askTimes.askTime, getTimeProvider().serverTime) || askTimes.times < KEY_ASK_TIMES_MAX
}
